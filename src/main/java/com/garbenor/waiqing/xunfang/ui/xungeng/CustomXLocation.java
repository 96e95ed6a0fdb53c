/*
 * Represents a fixed location as an XLocation, built from an address string and coordinates. Only
 * the address, latitude and longitude carry data. Every other getter returns 0 or null, and every
 * setter ignores its argument, so the object never changes after construction.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;

import com.garbenor.map.MapException;
import com.garbenor.map.XLocation;
import com.garbenor.map.XRegeocodeAddress;

public class CustomXLocation implements XLocation{
	
	private String address;
	
	private double latitude;
	private double longitude;
	
	/**
	 * The three values set here are the only state, and nothing can overwrite them afterwards.
	 */
	public CustomXLocation(String address,double latitude,double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public double getLatitude() {
		return latitude;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	@Override
	public float getAccuracy() {
		// Reports 0 for accuracy, speed, time, altitude and bearing because no such data is held.
		return 0;
	}

	@Override
	public String getProvider() {
		return null;
	}

	@Override
	public float getSpeed() {
		return 0;
	}

	@Override
	public long getTime() {
		return 0;
	}

	@Override
	public double getAltitude() {
		return 0;
	}

	@Override
	public float getBearing() {
		return 0;
	}

	@Override
	public Bundle getExtras() {
		return null;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public MapException getException() {
		return null;
	}

	@Override
	public String getCity() {
		return null;
	}

	@Override
	public String getDistrict() {
		return null;
	}

	@Override
	public String getProvince() {
		return null;
	}

	@Override
	public String getStreet() {
		return null;
	}

	@Override
	public String getStreetNum() {
		return null;
	}

	/**
	 * The setters below discard their input to keep the constructor values fixed; for example,
	 * setLatitude(30.0) leaves getLatitude() unchanged.
	 */
	@Override
	public void setAccuracy(float accuracy) {
	}

	@Override
	public void setAddress(XRegeocodeAddress address) {
	}

	@Override
	public void setAddress(String address) {
	}

	@Override
	public void setAltitude(float altitude) {
	}

	@Override
	public void setBearing(float bearing) {
	}

	@Override
	public void setExtras(Bundle extras) {
	}

	@Override
	public void setLatitude(double latitude) {
	}

	@Override
	public void setLongitude(double longitude) {
	}

	@Override
	public void setSpeed(float speed) {
	}

	@Override
	public void setTime(long time) {
	}

}
