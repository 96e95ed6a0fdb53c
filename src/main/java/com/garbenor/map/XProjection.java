package com.garbenor.map;

import android.graphics.Point;

/**
 * Converts between screen pixel coordinates and latitude/longitude for the current map view.
 */
public interface XProjection {

	/**
     * 根据传入的点坐标信息，确定手机屏幕上点的坐标信息。
     * @param latlng  需要被转化的经纬度点类
     * @return 传入的经纬度点转换后的屏幕坐标点信息
     */
	public Point toScreenLocation(XLatLng latlng);
	
	/**
     * 将手机屏幕坐标点转化为地理坐标点。
     * @param point  需要被转化的屏幕坐标点
     * @return 传入点转换后的经纬度坐标点
     */
	public XLatLng fromScreenLocation(Point point);
	
	/**
     * 获取Map的可视区域。
     * @return Map的可视区域
     */
    public XVisibleRegion getVisibleRegion();
}
