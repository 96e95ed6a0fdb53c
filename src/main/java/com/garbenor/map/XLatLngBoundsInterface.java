/*
 * Operations on a coordinate rectangle defined by its southwest and northeast corners.
 */
package com.garbenor.map;

public interface XLatLngBoundsInterface {
	XLatLngBounds including(XLatLng point);
	XLatLng getSouthwest();
	XLatLng getNortheast();
	boolean contains(XLatLng latLng);
	boolean intersects(XLatLngBounds bounds);
}
