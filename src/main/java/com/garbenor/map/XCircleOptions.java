package com.garbenor.map;

/**
 * Circle drawing parameters: centre and radius, with the fill and stroke of XAreaOptions.
 */
public class XCircleOptions extends XAreaOptions<XCircleOptions> {

	/**
	 * Unlike the area options, centre and radius keep no set flag: null and 0 until set.
	 */
	private XLatLng mCenter;
	private double mRadius;

	public XCircleOptions center(XLatLng center) {
		mCenter = center;
		return this;
	}

	/** Radius (meters). */
	public XCircleOptions radius(double radius) {
		mRadius = radius;
		return this;
	}

	public XLatLng getCenter() {
		return mCenter;
	}

	public double getRadius() {
		return mRadius;
	}
}
