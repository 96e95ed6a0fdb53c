/*
 * Builds camera updates that fit bounds with padding, move to a point with or without a zoom,
 * scroll by pixels, or change the zoom.
 */
package com.garbenor.map;

public interface XCameraUpdateCreator {
	XCameraUpdate newLatLngBounds(XLatLngBounds bounds, int padding);
	XCameraUpdate newLatLngZoom(XLatLng latLng, float zoom);
	XCameraUpdate scrollBy(float xPixel,float yPixel);
	XCameraUpdate changeLatLng(XLatLng latLng);
	XCameraUpdate zoomIn();
	XCameraUpdate zoomOut();
	XCameraUpdate zoomTo(float zoom);
}
