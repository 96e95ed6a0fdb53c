package com.garbenor.waiqing;

import java.io.Serializable;

/**
 * Latitude/longitude that can go into Intents and DataContexts, with an optional location
 * description and a second point (e.g. start and end).
 */
public class SerializableLatLng implements Serializable, LocationInterface{

	private static final long serialVersionUID = 1L;

	public double lat;
	public double lng;
	public String location;

	/**
	 * The second point; it stays 0,0 unless setLocation2 is called.
	 */
	public double lat2;
	public double lng2;

	public SerializableLatLng(){
	}

	public SerializableLatLng(double lat,double lng){
		this.lat = lat;
		this.lng = lng;
	}

	public SerializableLatLng(double lat,double lng,String location){
		this.lat = lat;
		this.lng = lng;
		this.location = location;
	}

	public SerializableLatLng setLocation2(double lat2,double lng2){
		this.lat2 = lat2;
		this.lng2 = lng2;
		return this;
	}

	@Override
	public double getLat() {
		return lat;
	}

	@Override
	public double getLng() {
		return lng;
	}

	@Override
	public String getLocation() {
		return location;
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof SerializableLatLng){
			SerializableLatLng other = (SerializableLatLng)o;
			// Compares both points and the description.
			return lat == other.lat && lng == other.lng && lat2 == other.lat2 && lng2 == other.lng2
					&& (location == null ? other.location == null : location.equals(other.location));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses only the first point. Objects that are equal by equals share it, since equals
		// compares lat and lng too.
		long bits = Double.doubleToLongBits(lat) * 31 + Double.doubleToLongBits(lng);
		return (int)(bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		// Prints only the first point; the description and the second point are left out.
		return lat + "," + lng;
	}
}
