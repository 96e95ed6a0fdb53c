package com.garbenor.map;

/**
 * Fill and stroke of an area drawn on the map (circle, polygon). Each records whether it was set;
 * the map implementation uses its defaults for those not set.
 */
@SuppressWarnings("unchecked")
abstract class XAreaOptions<T extends XAreaOptions<T>> {

	/**
	 * Each value has its own flag, so an explicit 0 (such as a transparent fill) counts as set and
	 * differs from "not set".
	 */
	private int mFillColor;
	private boolean mIsSetFillColor;
	private int mStrokeColor;
	private boolean mIsSetStrokeColor;
	private float mStrokeWidth;
	private boolean mIsSetStrokeWidth;

	/**
	 * The unchecked cast holds because every subclass passes itself as T, so chained calls keep
	 * the subclass type.
	 */
	public T fillColor(int color) {
		mFillColor = color;
		mIsSetFillColor = true;
		return (T) this;
	}

	public T strokeColor(int color) {
		mStrokeColor = color;
		mIsSetStrokeColor = true;
		return (T) this;
	}

	public T strokeWidth(float width) {
		mStrokeWidth = width;
		mIsSetStrokeWidth = true;
		return (T) this;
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
