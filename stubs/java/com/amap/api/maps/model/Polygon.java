// Stand-in for AMap's Polygon (com.amap.api.maps.model): a filled outline on the map, kept in its map's
// list until removed; contains() tests a point against the outline.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends MapOverlay {

	private List<LatLng> mPoints;
	private int mFillColor;
	private int mStrokeColor;
	private float mStrokeWidth;
	private float mZIndex;

	/** Made by the map, which passes the list of its polygons. */
	public Polygon(PolygonOptions options, List<Polygon> owner) {
		super(owner, options.visible);
		mPoints = new ArrayList<LatLng>(options.points);
		mFillColor = options.fillColor;
		mStrokeColor = options.strokeColor;
		mStrokeWidth = options.strokeWidth;
		mZIndex = options.zIndex;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(mPoints);
	}

	public void setPoints(List<LatLng> points) {
		mPoints = new ArrayList<LatLng>(points);
	}

	public int getFillColor() {
		return mFillColor;
	}

	public void setFillColor(int color) {
		mFillColor = color;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public void setStrokeColor(int color) {
		mStrokeColor = color;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	public void setStrokeWidth(float width) {
		mStrokeWidth = width;
	}

	public float getZIndex() {
		return mZIndex;
	}

	public void setZIndex(float zIndex) {
		mZIndex = zIndex;
	}

	/** Even-odd test of the point against the outline (in plain latitude/longitude). */
	public boolean contains(LatLng point) {
		boolean inside = false;
		int n = mPoints.size();
		for (int i = 0, j = n - 1; i < n; j = i++) {
			LatLng a = mPoints.get(i);
			LatLng b = mPoints.get(j);
			if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
					&& point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
				inside = !inside;
			}
		}
		return inside;
	}
}
