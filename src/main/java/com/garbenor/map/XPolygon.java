package com.garbenor.map;

import java.util.List;

/**
 * A polygon has one outline only; multiple rings are not supported.
 */
public interface XPolygon extends XMapItem{

	/**
     * 设置多边形顶点的坐标，坐标不支持多组。
     * @param points 描述组成多部件的经纬度坐标串列。
     */
	void setPoints(List<XLatLng> points);
	
	/**
     * 设置属性
     * @param width 描边宽度，单位：像素
     */
	void setStrokeWidth(float width);
	
	/**
     * 设置描边的颜色。
     * @param strokeColor 描边的颜色
     */
	void setStrokeColor(int strokeColor);
	
	/**
     * 设置填充颜色。
     * @param fillColor 填充颜色
     */
	void setFillColor(int fillColor);
	
	/**
     * 设置多边形的顺序。优先级高的绘制在优先级低的上层。
     * @param zIndex 优先级
     */
	void setZIndex(float zIndex);
	
	/**
     * 获取描边宽度，单位：像素
     * @return 描边宽度
     */
	float getStrokeWidth();
	
	/**
     * 获取描边颜色
     * @return 描边颜色
     */
	int getStrokeColor();
	
	/**
     * 获取填充色。
     * @return 填充颜色
     */
	int getFillColor();

	/**
     * 获取优先级
     * @return 优先级zIndex
     */
	float getZIndex();
	
	/**
     * 查看坐标串列。坐标串不支持多组。
     * @return 经纬度坐标串列
     */
	List<XLatLng> getPoints();
	
	/**
     * 判断点是否在多边形内。
     * @param point 点
     * @return true 在多边形内；false 在多边形外
     */
	boolean contains(XLatLng point);
}
