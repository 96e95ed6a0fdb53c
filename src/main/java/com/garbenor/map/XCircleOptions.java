package com.garbenor.map;

/**
 * 画圆参数。颜色与线宽记录是否设置过，未设置的由地图实现用默认值。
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

	/** 半径（米）。 */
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
