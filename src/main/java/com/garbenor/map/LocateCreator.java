/*
 * Factory for the location manager, its interface and per-provider locations.
 */
package com.garbenor.map;

public interface LocateCreator {

	XLocationManager createXLocationManager();
	
	LocationManagerInterface createLocationManagerInterface();
	
	XLocation createLocation(String provider);
}
