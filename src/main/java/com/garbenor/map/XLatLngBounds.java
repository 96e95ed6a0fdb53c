package com.garbenor.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Latitude/longitude bounds; the current map implementation does the work (the
 * XLatLngBoundsInterface made by XMap.getMapCreator()).
 */
public class XLatLngBounds implements XLatLngBoundsInterface {

	private XLatLngBoundsInterface mBounds;

	public XLatLngBounds(XLatLngBoundsInterface bounds) {
		mBounds = bounds;
	}

	/**
	 * The smallest bounds holding both points (which need not be the south-west and north-east
	 * corners).
	 */
	public XLatLngBounds(XLatLng latLng1, XLatLng latLng2) {
		// Both convenience constructors need XMap's map creator to be available.
		this(XMap.getMapCreator().createXLatLngBounds(latLng1, latLng2));
	}

	/**
	 * The smallest bounds holding all points.
	 */
	public XLatLngBounds(List<XLatLng> points) {
		this(XMap.getMapCreator().createXLatLngBounds(points));
	}

	public XLatLngBoundsInterface getBoundsInterface() {
		return mBounds;
	}

	@Override
	public XLatLngBounds including(XLatLng point) {
		// Each bounds call is answered by the implementation object; including returns the bounds
		// it builds.
		return mBounds.including(point);
	}

	@Override
	public XLatLng getSouthwest() {
		return mBounds.getSouthwest();
	}

	@Override
	public XLatLng getNortheast() {
		return mBounds.getNortheast();
	}

	@Override
	public boolean contains(XLatLng latLng) {
		return mBounds.contains(latLng);
	}

	@Override
	public boolean intersects(XLatLngBounds bounds) {
		return mBounds.intersects(bounds);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Collects point by point; build makes the bounds holding all of them.
	 */
	public static class Builder {

		private List<XLatLng> mPoints = new ArrayList<XLatLng>();

		public Builder include(XLatLng point) {
			mPoints.add(point);
			return this;
		}

		public XLatLngBounds build() {
			// The copy keeps a built bounds apart from points included later.
			return new XLatLngBounds(new ArrayList<XLatLng>(mPoints));
		}
	}
}
