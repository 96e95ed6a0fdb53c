/*
 * Wraps an AMap Projection to convert between map coordinates and screen pixels. It uses XLatLng
 * on the map side and Android Point on the screen side, and wraps the visible region in
 * GDVisibleRegion.
 */
package com.garbenor.map.impl.gd;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XProjection;
import com.garbenor.map.XVisibleRegion;

public class GDProjection implements XProjection{

	Projection mProjection;
	
	public GDProjection(Projection projection){
		mProjection = projection;
	}
	
	@Override
	public Point toScreenLocation(XLatLng latLng) {
		return mProjection.toScreenLocation(GDMap.toLatLng(latLng));
	}

	@Override
	public XLatLng fromScreenLocation(Point point) {
		return GDMap.toXLatLng(mProjection.fromScreenLocation(point));
	}

	@Override
	public XVisibleRegion getVisibleRegion() {
		return new GDVisibleRegion(mProjection.getVisibleRegion());
	}

}
