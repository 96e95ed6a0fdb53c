package com.garbenor.waiqing;

/**
 * 带有位置的数据：经纬度和位置描述，地图和位置行用它显示。
 */
public interface LocationInterface {

	public double getLat();

	public double getLng();

	public String getLocation();
}
