// Stand-in for AMap search's RegeocodeQuery (com.amap.api.services.geocoder): a reverse geocoding request
// for a point, a search radius in meters and the point's coordinate type.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
	}
}
