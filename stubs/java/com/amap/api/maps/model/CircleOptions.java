// Stand-in for AMap's CircleOptions (com.amap.api.maps.model): the settings a circle is created with.
package com.amap.api.maps.model;

public final class CircleOptions {

	LatLng center;
	double radius;
	int fillColor = 0xff000000;
	int strokeColor = 0xff000000;
	float strokeWidth = 10f;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	/** In meters. */
	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}
