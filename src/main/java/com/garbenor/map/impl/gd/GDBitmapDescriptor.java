/*
 * Wraps an AMap BitmapDescriptor so the map-neutral XBitmapDescriptor interface can report its
 * size, reading both dimensions straight from the wrapped object.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.model.BitmapDescriptor;
import com.garbenor.map.XBitmapDescriptor;

public class GDBitmapDescriptor implements XBitmapDescriptor{

	BitmapDescriptor mBd;
	
	public GDBitmapDescriptor(BitmapDescriptor bd){
		mBd = bd;
	}
	
	@Override
	public int getHeight() {
		return mBd.getHeight();
	}

	@Override
	public int getWidth() {
		return mBd.getWidth();
	}

}
