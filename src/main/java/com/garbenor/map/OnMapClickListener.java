/*
 * Receives the lat/lng of a click on the map.
 */
package com.garbenor.map;

public interface OnMapClickListener {
	
    public void onMapClick(XLatLng point);
}
