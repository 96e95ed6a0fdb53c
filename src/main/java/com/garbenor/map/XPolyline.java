package com.garbenor.map;

import java.util.List;

/**
 * Polyline overlay. It has no dotted-line setter, so the dotted style can only be read here.
 */
public interface XPolyline extends XMapItem{

	/**
     * 获取点集合
     * @return 点集合
     */
	List<XLatLng> getPoints();
	
	/**
     * 设置线宽
     * @param width 描边宽度，单位：像素
     */
	void setWidth(float width);
	
	/**
     * 获取线宽
     * @return width 描边宽度，单位：像素
     */
	float getWidth();

	/**
     * 获取线条颜色
     * @return 线条颜色
     */
	int getColor();
	
	/**
     * 设置覆盖物的颜色
     * @param color 覆盖物的颜色
     */
	void setColor(int color);
	
	/**
     * 设置线的顺序。优先级高的绘制在优先级低的上层。
     * @param zIndex 优先级
     */
	void setZIndex(float zIndex);
	
	/**
     * 获取优先级
     * @return 优先级zIndex
     */
	float getZIndex();
	
	/**
     * 是否是虚线
     */
	boolean isDottedLine();
}
