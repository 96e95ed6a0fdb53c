// Stand-in for AMap search's GeocodeSearch (com.amap.api.services.geocoder). There is no geocoding
// service, so every reverse geocoding request finds no address (null).
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {

	/** Coordinate type of AMap (GCJ-02) points. */
	public static final String AMAP = "autonavi";

	public GeocodeSearch(Context context) {
	}

	/** Blocking reverse geocoding; returns null for "no result". */
	public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
		return null;
	}
}
