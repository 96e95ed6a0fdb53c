// Stand-in for AMap search's RegeocodeAddress (com.amap.api.services.geocoder): the address found for a
// point. The stand-in GeocodeSearch fills in the formatted address only.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private String mFormatAddress;
	private String mProvince;
	private String mCity;
	private String mDistrict;
	private final StreetNumber mStreetNumber = new StreetNumber();

	RegeocodeAddress(String formatAddress) {
		mFormatAddress = formatAddress;
	}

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
