// Stand-in for AMap search's RegeocodeAddress (com.amap.api.services.geocoder): the address found for a
// point. The stand-in GeocodeSearch never finds one, so no instance is filled in.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private String mFormatAddress;
	private String mProvince;
	private String mCity;
	private String mDistrict;
	private final StreetNumber mStreetNumber = new StreetNumber();

	public String getFormatAddress() {
		return mFormatAddress;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public StreetNumber getStreetNumber() {
		return mStreetNumber;
	}
}
