package com.garbenor.map;

/**
 * The part of the map currently shown, given as a latitude/longitude box.
 */
public interface XVisibleRegion {
	
	/**
     * 获取地图可视区域的经纬度范围
     * @return 地图的可视区域
     */
	public XLatLngBounds getBounds();
}
