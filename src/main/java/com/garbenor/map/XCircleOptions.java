package com.garbenor.map;

/**
 * Circle drawing parameters. Colours and line width record whether they were set; the map
 * implementation uses its defaults for those not set.
 */
public class XCircleOptions {

	private XLatLng mCenter;
	private double mRadius;
	private int mFillColor;
	private boolean mIsSetFillColor;
	private int mStrokeColor;
	private boolean mIsSetStrokeColor;
	private float mStrokeWidth;
	private boolean mIsSetStrokeWidth;

	public XCircleOptions center(XLatLng center) {
		mCenter = center;
		return this;
	}

	/** Radius (meters). */
	public XCircleOptions radius(double radius) {
		mRadius = radius;
		return this;
	}

	public XCircleOptions fillColor(int color) {
		mFillColor = color;
		mIsSetFillColor = true;
		return this;
	}

	public XCircleOptions strokeColor(int color) {
		mStrokeColor = color;
		mIsSetStrokeColor = true;
		return this;
	}

	public XCircleOptions strokeWidth(float width) {
		mStrokeWidth = width;
		mIsSetStrokeWidth = true;
		return this;
	}

	public XLatLng getCenter() {
		return mCenter;
	}

	public double getRadius() {
		return mRadius;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public boolean isSetFillColor() {
		return mIsSetFillColor;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public boolean isSetStrokeColor() {
		return mIsSetStrokeColor;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	public boolean isSetStrokeWidth() {
		return mIsSetStrokeWidth;
	}
}
