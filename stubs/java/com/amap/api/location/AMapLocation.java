// Stand-in for AMap's AMapLocation (com.amap.api.location): an android.location.Location with the
// address parts and the error code (0 = success) of an AMap fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private int mErrorCode;
	private String mAddress = "";
	private String mProvince = "";
	private String mCity = "";
	private String mDistrict = "";
	private String mStreet = "";
	private String mNumber = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(int errorCode) {
		mErrorCode = errorCode;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String province) {
		mProvince = province;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public void setDistrict(String district) {
		mDistrict = district;
	}

	public String getStreet() {
		return mStreet;
	}

	public void setStreet(String street) {
		mStreet = street;
	}

	public String getStreetNum() {
		return mNumber;
	}

	public void setNumber(String number) {
		mNumber = number;
	}

	@Override
	public String toString() {
		return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#province=" + mProvince
				+ "#city=" + mCity + "#district=" + mDistrict + "#street=" + mStreet + "#number=" + mNumber
				+ "#address=" + mAddress + "#errorCode=" + mErrorCode + "#provider=" + getProvider();
	}
}
