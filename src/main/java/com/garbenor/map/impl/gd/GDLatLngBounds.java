/*
 * Wraps AMap LatLngBounds as XLatLngBoundsInterface, widening nearly flat boxes when constructed
 * so the stored bounds always span some area. Queries convert points through GDMap, and including
 * returns a fresh wrapper that is widened again.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBounds;
import com.garbenor.map.XLatLngBoundsInterface;

public class GDLatLngBounds implements XLatLngBoundsInterface{

	LatLngBounds mBounds;
	
	public GDLatLngBounds(LatLngBounds bounds){
		
		// A latitude span under 0.0001 degrees is widened. For a single point at latitude 30,
		// adding 30.0001 makes the box 30 to 30.0001; the second point, 30.0001 minus 0.0001,
		// already lies inside.
		if(Math.abs(bounds.northeast.latitude - bounds.southwest.latitude) < 0.0001){
			LatLngBounds b = bounds.including(new LatLng(
					bounds.northeast.latitude + 0.0001, bounds.northeast.longitude));
			bounds = b.including(new LatLng(b.northeast.latitude - 0.0001, b.northeast.longitude));
		}
		// Longitude is widened the same way, independently of latitude.
		if(Math.abs(bounds.northeast.longitude - bounds.southwest.longitude) < 0.0001){
			LatLngBounds b = bounds.including(new LatLng(
					bounds.northeast.latitude, bounds.northeast.longitude + 0.0001));
			bounds = b.including(new LatLng(b.northeast.latitude, b.northeast.longitude - 0.0001));
		}
		mBounds = bounds;
	}
	
	@Override
	public boolean contains(XLatLng latLng) {
		return mBounds.contains(GDMap.toLatLng(latLng));
	}

	@Override
	public XLatLng getNortheast() {
		return GDMap.toXLatLng(mBounds.northeast);
	}

	@Override
	public XLatLng getSouthwest() {
		return GDMap.toXLatLng(mBounds.southwest);
	}

	@Override
	public XLatLngBounds including(XLatLng latLng) {
		return new XLatLngBounds(new GDLatLngBounds(mBounds.including(GDMap.toLatLng(latLng))));
	}

	/**
	 * The cast requires the other bounds to be built by this implementation; any other
	 * XLatLngBoundsInterface causes a ClassCastException.
	 */
	@Override
	public boolean intersects(XLatLngBounds bounds) {
		return mBounds.intersects(((GDLatLngBounds)bounds.getBoundsInterface()).mBounds);
	}

}
