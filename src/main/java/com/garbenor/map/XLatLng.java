package com.garbenor.map;

import java.io.Serializable;

/**
 * A latitude/longitude point (degrees) independent of the map implementation.
 */
public class XLatLng implements Serializable {

	private static final long serialVersionUID = 1L;

	public final double latitude;
	public final double longitude;

	public XLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLat() {
		return latitude;
	}

	public double getLng() {
		return longitude;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		if(!(o instanceof XLatLng)){
			return false;
		}
		XLatLng other = (XLatLng) o;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
		// bit-based hashCode below.
		return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
	}

	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
