/*
 * Turns map-neutral camera requests into AMap CameraUpdateFactory calls and wraps each result in a
 * GDCameraUpdate. Coordinates and bounds are converted to AMap types through GDMap's static
 * helpers, while pixel offsets and zoom levels pass through unchanged.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.CameraUpdateFactory;
import com.garbenor.map.XCameraUpdate;
import com.garbenor.map.XCameraUpdateCreator;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBounds;

public class GDCameraUpdateCreator implements XCameraUpdateCreator{

	/**
	 * The bounds are converted by GDMap.getBounds before use; the padding goes to AMap exactly as
	 * given.
	 */
	@Override
	public XCameraUpdate newLatLngBounds(XLatLngBounds bounds, int padding) {
		return new GDCameraUpdate(CameraUpdateFactory.newLatLngBounds(GDMap.getBounds(bounds), padding));
	}

	@Override
	public XCameraUpdate newLatLngZoom(XLatLng latlng, float zoom) {
		return new GDCameraUpdate(CameraUpdateFactory.newLatLngZoom(GDMap.toLatLng(latlng), zoom));
	}

	/**
	 * Offsets stay in screen pixels; nothing here converts them to map units.
	 */
	@Override
	public XCameraUpdate scrollBy(float pixelX, float pixelY) {
		return new GDCameraUpdate(CameraUpdateFactory.scrollBy(pixelX, pixelY));
	}

	@Override
	public XCameraUpdate changeLatLng(XLatLng latlng) {
		return new GDCameraUpdate(CameraUpdateFactory.changeLatLng(GDMap.toLatLng(latlng)));
	}

	@Override
	public XCameraUpdate zoomIn() {
		return new GDCameraUpdate(CameraUpdateFactory.zoomIn());
	}

	@Override
	public XCameraUpdate zoomOut() {
		return new GDCameraUpdate(CameraUpdateFactory.zoomOut());
	}

	@Override
	public XCameraUpdate zoomTo(float zoom) {
		return new GDCameraUpdate(CameraUpdateFactory.zoomTo(zoom));
	}

}
