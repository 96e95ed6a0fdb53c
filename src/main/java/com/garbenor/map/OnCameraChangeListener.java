/*
 * Receives camera positions while moving and when a move finishes.
 */
package com.garbenor.map;

public interface OnCameraChangeListener {

	void onCameraChange(XCameraPosition cameraPosition);
	
	void onCameraChangeFinish(XCameraPosition cameraPosition);
}
