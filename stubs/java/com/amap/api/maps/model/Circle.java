// Stand-in for AMap's Circle (com.amap.api.maps.model): a circle on the map, kept in its map's list until
// removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {

	private final List<Circle> mOwner;
	private LatLng mCenter;
	private double mRadius;
	private final int mFillColor;
	private final int mStrokeColor;
	private final float mStrokeWidth;
	private boolean mVisible = true;

	/** Made by the map, which passes the list of its circles. */
	public Circle(CircleOptions options, List<Circle> owner) {
		mOwner = owner;
		mCenter = options.center;
		mRadius = options.radius;
		mFillColor = options.fillColor;
		mStrokeColor = options.strokeColor;
		mStrokeWidth = options.strokeWidth;
		owner.add(this);
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public void setCenter(LatLng center) {
		mCenter = center;
	}

	public double getRadius() {
		return mRadius;
	}

	public void setRadius(double radius) {
		mRadius = radius;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public void remove() {
		mOwner.remove(this);
	}
}
