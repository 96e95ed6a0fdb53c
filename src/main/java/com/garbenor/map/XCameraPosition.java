/*
 * Read-only camera state: the target coordinate and its zoom level.
 */
package com.garbenor.map;

public interface XCameraPosition {
	XLatLng getTarget();
	float getZoom();
}
