// Stand-in for AMap search's GeocodeSearch (com.amap.api.services.geocoder). There is no geocoding
// service: the one place it knows is where the stand-in location client puts the device (system
// properties "amap.stub.latitude" and "amap.stub.longitude", see AMapLocationClient), whose address is
// the system property "amap.stub.address". A point within the query's radius of that place finds it;
// any other point, or any point while the address is unset, finds no address (null).
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {

	/** Coordinate type of AMap (GCJ-02) points. */
	public static final String AMAP = "autonavi";

	public GeocodeSearch(Context context) {
	}

	/** Blocking reverse geocoding; returns null for "no result". */
	public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
		String address = System.getProperty("amap.stub.address");
		double lat = Double.parseDouble(System.getProperty("amap.stub.latitude", "39.90923"));
		double lng = Double.parseDouble(System.getProperty("amap.stub.longitude", "116.397428"));
		// Metres on the ground, flat over the short distances of a query radius.
		double dy = (query.getPoint().getLatitude() - lat) * 111320;
		double dx = (query.getPoint().getLongitude() - lng) * 111320 * Math.cos(Math.toRadians(lat));
		if (address == null || Math.sqrt(dx * dx + dy * dy) > query.getRadius()) {
			return null;
		}
		return new RegeocodeAddress(address);
	}
}
