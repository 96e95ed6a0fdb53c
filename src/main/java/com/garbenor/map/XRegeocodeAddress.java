/*
 * Pairs the fixed coordinates a reverse-geocode request was made for with abstract getters that
 * subclasses fill from a concrete address result.
 */
package com.garbenor.map;

public abstract class XRegeocodeAddress {

	private double mRequestLat;
	private double mRequestLng;
	
	/**
	 * The request point is set only here and has no setters, so it cannot change afterwards.
	 */
	public XRegeocodeAddress(double requestLat, double requestLng) {
		mRequestLat = requestLat;
		mRequestLng = requestLng;
	}
	
	public double getRequestLat() {
		return mRequestLat;
	}
	
	public double getRequestLng() {
		return mRequestLng;
	}
	
	public abstract String getProvince();
	
	public abstract String getCity();
	
	public abstract String getDistrict();
	
	public abstract String getStreet();
	
	public abstract String getStreetNum();
	
	public abstract String getFormatAddress();
}
