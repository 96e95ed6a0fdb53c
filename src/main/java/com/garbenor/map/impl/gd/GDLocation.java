/*
 * Adapts an AMap location fix to XLocation, forwarding nearly every getter and setter to the
 * wrapped AMapLocation. When XMap.locationCoorType asks for BD, the constructor converts the
 * coordinates in place, so the caller's AMapLocation changes too and later reads return converted
 * values. Errors come back as a GDMapException built from the AMap error code. A reverse-geocode
 * result can be copied into the address fields.
 */
package com.garbenor.map.impl.gd;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.garbenor.map.MapException;
import com.garbenor.map.MapUtils;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLocation;
import com.garbenor.map.XMap;
import com.garbenor.map.XRegeocodeAddress;

public class GDLocation implements XLocation{

	private AMapLocation mLocation;
	
	public GDLocation(AMapLocation location){
		mLocation = location;
		
		// Converts from GCJ-02 to BD09 and writes the result back into the same object held in
		// mLocation, so every later getter returns BD09 values.
		if(XMap.locationCoorType == XMap.CoorType.BD){
			XLatLng latLng = MapUtils.gcj02_To_Bd09(location.getLatitude(), location.getLongitude());
			location.setLatitude(latLng.getLat());
			location.setLongitude(latLng.getLng());
		}
	}

	@Override
	public Bundle getExtras() {
		return mLocation.getExtras();
	}

	@Override
	public void setExtras(Bundle bundle) {
		mLocation.setExtras(bundle);
	}

	@Override
	public double getLatitude() {
		return mLocation.getLatitude();
	}

	@Override
	public double getLongitude() {
		return mLocation.getLongitude();
	}

	@Override
	public float getAccuracy() {
		return mLocation.getAccuracy();
	}

	@Override
	public String getProvider() {
		return mLocation.getProvider();
	}

	@Override
	public float getBearing() {
		return mLocation.getBearing();
	}

	@Override
	public long getTime() {
		return mLocation.getTime();
	}

	@Override
	public float getSpeed() {
		return mLocation.getSpeed();
	}

	@Override
	public double getAltitude() {
		return mLocation.getAltitude();
	}

	@Override
	public void setLatitude(double latitude) {
		mLocation.setLatitude(latitude);
	}

	@Override
	public void setLongitude(double longitude) {
		mLocation.setLongitude(longitude);
	}

	@Override
	public void setAccuracy(float accuracy) {
		mLocation.setAccuracy(accuracy);
	}

	@Override
	public void setBearing(float bearing) {
		mLocation.setBearing(bearing);
	}

	@Override
	public void setTime(long time) {
		mLocation.setTime(time);
	}

	@Override
	public void setSpeed(float speed) {
		mLocation.setSpeed(speed);
	}

	@Override
	public void setAltitude(float altitude) {
		mLocation.setAltitude(altitude);
	}

	/**
	 * Builds a new GDMapException on every call from the current error code, including when that
	 * code is 0.
	 */
	@Override
	public MapException getException() {
		return new GDMapException(mLocation.getErrorCode());
	}
	
	/**
	 * Copies all six address parts from the result; the request coordinates stored in the address
	 * are not copied.
	 */
	@Override
	public void setAddress(XRegeocodeAddress address) {		
		mLocation.setAddress(address.getFormatAddress());
		mLocation.setCity(address.getCity());
		mLocation.setDistrict(address.getDistrict());
		mLocation.setStreet(address.getStreet());
		mLocation.setProvince(address.getProvince());
		mLocation.setNumber(address.getStreetNum());
	}
	
	@Override
	public void setAddress(String address) {
		mLocation.setAddress(address);
	}

	@Override
	public String getAddress() {
		return mLocation.getAddress();
	}

	@Override
	public String getStreet() {
		return mLocation.getStreet();
	}

	@Override
	public String getStreetNum() {
		return mLocation.getStreetNum();
	}

	/**
	 * Falls back to Object's string form when no AMapLocation is wrapped.
	 */
	@Override
	public String toString() {
		if(mLocation != null){
			return mLocation.toString();
		}
		return super.toString();
	}

	@Override
	public String getCity() {
		return mLocation.getCity();
	}

	@Override
	public String getProvince() {
		return mLocation.getProvince();
	}

	@Override
	public String getDistrict() {
		return mLocation.getDistrict();
	}

}
