// Stand-in for AMap's Circle (com.amap.api.maps.model): a circle on the map, kept in its map's list until
// removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle extends MapOverlay {

	private LatLng mCenter;
	private double mRadius;
	private final int mFillColor;
	private final int mStrokeColor;
	private final float mStrokeWidth;

	/** Made by the map, which passes the list of its circles. */
	public Circle(CircleOptions options, List<Circle> owner) {
		super(owner, true);
		mCenter = options.center;
		mRadius = options.radius;
		mFillColor = options.fillColor;
		mStrokeColor = options.strokeColor;
		mStrokeWidth = options.strokeWidth;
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
}
