/*
 * Receives a clicked XMarker and returns a boolean to its caller.
 */
package com.garbenor.map;

public interface OnMarkerClickListener {

	boolean onMarkerClick(XMarker marker);
}
