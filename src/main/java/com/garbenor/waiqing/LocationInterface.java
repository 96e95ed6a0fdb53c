package com.garbenor.waiqing;

/**
 * Data with a location: latitude, longitude and a location description, by which maps and location
 * rows show it.
 */
public interface LocationInterface {

	public double getLat();

	public double getLng();

	/**
	 * May be null, for example for a SerializableLatLng built without a description.
	 */
	public String getLocation();
}
