// Stand-in for AMap's Projection (com.amap.api.maps): converts between latitude/longitude and screen
// pixels for the map's current camera, using the Web Mercator projection with 256-pixel tiles. The
// camera target is drawn at the view's center, or at the point set by AMap.setPointToCenter.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {

	static final double TILE_SIZE = 256;

	private final CameraPosition mCamera;
	private final int mWidth;
	private final int mHeight;
	private final int mCenterX;
	private final int mCenterY;

	Projection(CameraPosition camera, int width, int height, int centerX, int centerY) {
		mCamera = camera;
		mWidth = width;
		mHeight = height;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	int getViewWidth() {
		return mWidth;
	}

	int getViewHeight() {
		return mHeight;
	}

	/** Mercator x and y of a point, both from 0 to 1 (y grows southwards). */
	static double[] toUnit(LatLng latLng) {
		double x = (latLng.longitude + 180.0) / 360.0;
		double lat = Math.max(-85.05112878, Math.min(85.05112878, latLng.latitude));
		double sin = Math.sin(Math.toRadians(lat));
		double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
		return new double[] { x, y };
	}

	static LatLng fromUnit(double x, double y) {
		double lng = x * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new LatLng(lat, lng);
	}

	private double worldSize() {
		return TILE_SIZE * Math.pow(2, mCamera.zoom);
	}

	double[] toWorld(LatLng latLng) {
		double[] unit = toUnit(latLng);
		return new double[] { unit[0] * worldSize(), unit[1] * worldSize() };
	}

	LatLng fromWorld(double x, double y) {
		return fromUnit(x / worldSize(), y / worldSize());
	}

	/**
	 * Bearing and tilt play no part here, unlike in AMap, where a rotated or tilted camera changes
	 * where a point lands on screen.
	 */
	public Point toScreenLocation(LatLng latLng) {
		double[] p = toWorld(latLng);
		double[] c = toWorld(mCamera.target);
		return new Point((int) Math.round(mCenterX + p[0] - c[0]), (int) Math.round(mCenterY + p[1] - c[1]));
	}

	public LatLng fromScreenLocation(Point point) {
		double[] c = toWorld(mCamera.target);
		return fromWorld(c[0] + point.x - mCenterX, c[1] + point.y - mCenterY);
	}

	public VisibleRegion getVisibleRegion() {
		LatLng nearLeft = fromScreenLocation(new Point(0, mHeight));
		LatLng nearRight = fromScreenLocation(new Point(mWidth, mHeight));
		LatLng farLeft = fromScreenLocation(new Point(0, 0));
		LatLng farRight = fromScreenLocation(new Point(mWidth, 0));
		return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
	}

	/** Ground meters covered by one screen pixel at the camera target. */
	float getScalePerPixel() {
		return (float) (Math.cos(Math.toRadians(mCamera.target.latitude)) * 2 * Math.PI * 6378137.0 / worldSize());
	}
}
