// Stand-in for AMap search's StreetNumber (com.amap.api.services.geocoder): street and house number of a
// reverse geocoded address.
package com.amap.api.services.geocoder;

public class StreetNumber {

	private String mStreet;
	private String mNumber;

	public String getStreet() {
		return mStreet;
	}

	public String getNumber() {
		return mNumber;
	}
}
