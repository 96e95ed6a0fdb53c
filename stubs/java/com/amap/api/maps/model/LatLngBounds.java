// Stand-in for AMap's LatLngBounds (com.amap.api.maps.model): a latitude/longitude box given by its
// south-west and north-east corners (no crossing of the 180th meridian).
package com.amap.api.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder() {
		return new Builder();
	}

	public boolean contains(LatLng point) {
		return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
				&& point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
	}

	/** The smallest bounds holding both these bounds and the point. */
	public LatLngBounds including(LatLng point) {
		return new LatLngBounds(
				new LatLng(Math.min(southwest.latitude, point.latitude), Math.min(southwest.longitude, point.longitude)),
				new LatLng(Math.max(northeast.latitude, point.latitude), Math.max(northeast.longitude, point.longitude)));
	}

	public boolean intersects(LatLngBounds other) {
		return other.southwest.latitude <= northeast.latitude && other.northeast.latitude >= southwest.latitude
				&& other.southwest.longitude <= northeast.longitude && other.northeast.longitude >= southwest.longitude;
	}

	public static final class Builder {

		private double mSouth = Double.POSITIVE_INFINITY;
		private double mWest = Double.POSITIVE_INFINITY;
		private double mNorth = Double.NEGATIVE_INFINITY;
		private double mEast = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			mSouth = Math.min(mSouth, point.latitude);
			mNorth = Math.max(mNorth, point.latitude);
			mWest = Math.min(mWest, point.longitude);
			mEast = Math.max(mEast, point.longitude);
			return this;
		}

		/** Needs at least one included point. */
		public LatLngBounds build() {
			if (mSouth > mNorth) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
		}
	}
}
