package com.garbenor.map.impl.gd;

import com.amap.api.maps.model.VisibleRegion;
import com.garbenor.map.XLatLngBounds;
import com.garbenor.map.XVisibleRegion;

/**
 * Wraps the visible region of the AMap map.
 */
public class GDVisibleRegion implements XVisibleRegion {

	VisibleRegion mRegion;

	public GDVisibleRegion(VisibleRegion region) {
		mRegion = region;
	}

	@Override
	public XLatLngBounds getBounds() {
		return new XLatLngBounds(new GDLatLngBounds(mRegion.latLngBounds));
	}
}
