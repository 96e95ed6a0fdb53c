// Stand-in for AMap's Polyline (com.amap.api.maps.model): a line through points on the map, kept in its
// map's list until removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends MapOverlay {

	private final List<LatLng> mPoints;
	private int mColor;
	private float mWidth;
	private float mZIndex;
	private final boolean mDottedLine;

	/** Made by the map, which passes the list of its polylines. */
	public Polyline(PolylineOptions options, List<Polyline> owner) {
		// Geodesic and texture settings are not carried over here, unlike AMap.
		super(owner, options.visible);
		mPoints = new ArrayList<LatLng>(options.points);
		mColor = options.color;
		mWidth = options.width;
		mZIndex = options.zIndex;
		mDottedLine = options.dottedLine;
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

	public boolean isDottedLine() {
		return mDottedLine;
	}
}
