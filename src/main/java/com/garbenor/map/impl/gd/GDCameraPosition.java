/*
 * Adapts an AMap CameraPosition to XCameraPosition and tolerates a null wrapped position.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.model.CameraPosition;
import com.garbenor.map.XCameraPosition;
import com.garbenor.map.XLatLng;

public class GDCameraPosition implements XCameraPosition{

	CameraPosition mCp;
	
	public GDCameraPosition(CameraPosition cp){
		mCp = cp;
	}
	
	/**
	 * A null camera yields zoom 0 rather than throwing.
	 */
	@Override
	public float getZoom() {
		return mCp == null ? 0 : mCp.zoom;
	}

	/**
	 * Builds a new XLatLng on every call; a null camera gives null.
	 */
	@Override
	public XLatLng getTarget() {
		return mCp == null ? null : new XLatLng(mCp.target.latitude, mCp.target.longitude);
	}

}
