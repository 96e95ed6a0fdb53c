package com.garbenor.waiqing.ui.a.fieldsitem.photo;

/**
 * Gives the current location description for photo watermarks; null when there is none.
 */
public interface WaterMarkLocationProvider {

	/**
	 * SimpleWaterBmpProvider treats empty the same as null and prints a no-location tip.
	 */
	public String getLocation();
}
