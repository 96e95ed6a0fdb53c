/*
 * Exposes an AMap reverse-geocoding result through XRegeocodeAddress. The queried latitude and
 * longitude are kept in the superclass, and each address part is read from the wrapped result when
 * it is asked for.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.garbenor.map.XRegeocodeAddress;

public class GDRegeocodeAddress extends XRegeocodeAddress{

	RegeocodeAddress mRa;
	
	public GDRegeocodeAddress(double lat, double lng,RegeocodeAddress ra) {
		super(lat, lng);
		mRa = ra;
	}

	@Override
	public String getFormatAddress() {
		return mRa.getFormatAddress();
	}

	@Override
	public String getCity() {
		return mRa.getCity();
	}

	@Override
	public String getStreet() {
		// Street and street number both come from the result's street-number record.
		return mRa.getStreetNumber().getStreet();
	}

	@Override
	public String getStreetNum() {
		return mRa.getStreetNumber().getNumber();
	}

	@Override
	public String getProvince() {
		return mRa.getProvince();
	}

	@Override
	public String getDistrict() {
		return mRa.getDistrict();
	}

}
