package com.garbenor.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Polygon drawing parameters: the outline's points, with the fill and stroke of XAreaOptions. No
 * caller sets visibility or z-index, so the map implementation keeps its defaults for both.
 */
public class XPolygonOptions extends XAreaOptions<XPolygonOptions> {

	private List<XLatLng> mPoints = new ArrayList<XLatLng>();
	private boolean mVisible = true;
	private boolean mIsSetVisible;
	private float mZIndex;
	private boolean mIsSetZIndex;

	public XPolygonOptions addAll(Iterable<XLatLng> points) {
		for(XLatLng p : points){
			mPoints.add(p);
		}
		return this;
	}

	public List<XLatLng> getPoints() {
		return mPoints;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public boolean isSetVisible() {
		return mIsSetVisible;
	}

	public float getzIndex() {
		return mZIndex;
	}

	public boolean isSetZIndex() {
		return mIsSetZIndex;
	}
}
