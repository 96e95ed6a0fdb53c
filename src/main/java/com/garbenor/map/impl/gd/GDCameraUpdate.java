/*
 * Holds an AMap CameraUpdate behind the map-neutral XCameraUpdate type and adds no behaviour.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.CameraUpdate;
import com.garbenor.map.XCameraUpdate;

public class GDCameraUpdate implements XCameraUpdate{

	CameraUpdate mUpdate;
	
	public GDCameraUpdate(CameraUpdate update){
		mUpdate = update;
	}
}
