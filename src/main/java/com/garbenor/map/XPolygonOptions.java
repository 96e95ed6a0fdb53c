package com.garbenor.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Polygon drawing parameters. Each style records whether it was set; the map implementation uses
 * its defaults for those not set.
 */
public class XPolygonOptions {

	private List<XLatLng> mPoints = new ArrayList<XLatLng>();
	private int mFillColor;
	private boolean mIsSetFillColor;
	private int mStrokeColor;
	private boolean mIsSetStrokeColor;
	private float mStrokeWidth;
	private boolean mIsSetStrokeWidth;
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

	public XPolygonOptions fillColor(int color) {
		mFillColor = color;
		mIsSetFillColor = true;
		return this;
	}

	public XPolygonOptions strokeWidth(float width) {
		mStrokeWidth = width;
		mIsSetStrokeWidth = true;
		return this;
	}

	public List<XLatLng> getPoints() {
		return mPoints;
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
