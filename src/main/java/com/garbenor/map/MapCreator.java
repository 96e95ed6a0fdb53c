/*
 * Factory a map backend implements: it builds fragment-bound maps, bounds from two points or a
 * list, and bitmap and camera-update creators, and it supplies the fragment's layout ids, class
 * name and offline data path.
 */
package com.garbenor.map;

import android.support.v4.app.Fragment;

import java.util.List;

public interface MapCreator {

	/**
	 * @return 返回的<code>XLatLngBoundsInterface</code>,
	 * 也可以在实现类中添加一个返回对应地图的方法
	 */
	XLatLngBoundsInterface createXLatLngBounds(XLatLng lat_lng1,XLatLng lat_lng2);
	
	XLatLngBoundsInterface createXLatLngBounds(List<XLatLng> list);
	
	MapInterface createMap(Fragment fragment);
	
	XBitmapDescriptorCreator createBitmapDescriptorCreator();
	
	XCameraUpdateCreator createCameraUpdateCreator();
	
	int getFragmentLayoutMapId();
	
	int getFragmentLayoutId();
	
	String getFragmentClass();
	
	void setOfflineDataPath(String path);
}
