package com.garbenor.map;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纬度范围，具体计算交给当前地图实现（XMap.getMapCreator() 创建的 XLatLngBoundsInterface）。
 */
public class XLatLngBounds implements XLatLngBoundsInterface {

	private XLatLngBoundsInterface mBounds;

	public XLatLngBounds(XLatLngBoundsInterface bounds) {
		mBounds = bounds;
	}

	/**
	 * 包含这两个点的最小范围（两点不必是西南、东北角）。
	 */
	public XLatLngBounds(XLatLng latLng1, XLatLng latLng2) {
		this(XMap.getMapCreator().createXLatLngBounds(latLng1, latLng2));
	}

	/**
	 * 包含所有点的最小范围。
	 */
	public XLatLngBounds(List<XLatLng> points) {
		this(XMap.getMapCreator().createXLatLngBounds(points));
	}

	public XLatLngBoundsInterface getBoundsInterface() {
		return mBounds;
	}

	@Override
	public XLatLngBounds including(XLatLng point) {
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
	 * 逐点收集，build 时生成包含全部点的范围。
	 */
	public static class Builder {

		private List<XLatLng> mPoints = new ArrayList<XLatLng>();

		public Builder include(XLatLng point) {
			mPoints.add(point);
			return this;
		}

		public XLatLngBounds build() {
			return new XLatLngBounds(new ArrayList<XLatLng>(mPoints));
		}
	}
}
