// Stand-in for AMap's Polyline (com.amap.api.maps.model): a line through points on the map, kept in its
// map's list until removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<Polyline> mOwner;
	private final List<LatLng> mPoints;
	private int mColor;
	private float mWidth;
	private float mZIndex;
	private boolean mVisible;
	private final boolean mDottedLine;

	/** Made by the map, which passes the list of its polylines. */
	public Polyline(PolylineOptions options, List<Polyline> owner) {
		mOwner = owner;
		mPoints = new ArrayList<LatLng>(options.points);
		mColor = options.color;
		mWidth = options.width;
		mZIndex = options.zIndex;
		mVisible = options.visible;
		mDottedLine = options.dottedLine;
		owner.add(this);
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(mPoints);
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public float getWidth() {
		return mWidth;
	}

	public void setWidth(float width) {
		mWidth = width;
	}

	public float getZIndex() {
		return mZIndex;
	}

	public void setZIndex(float zIndex) {
		mZIndex = zIndex;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isDottedLine() {
		return mDottedLine;
	}

	public void remove() {
		mOwner.remove(this);
	}
}
