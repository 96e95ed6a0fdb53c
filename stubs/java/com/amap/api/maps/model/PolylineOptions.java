// Stand-in for AMap's PolylineOptions (com.amap.api.maps.model): the settings a polyline is created with.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

	final List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xff000000;
	float width = 10f;
	float zIndex;
	boolean visible = true;
	boolean geodesic;
	boolean dottedLine;
	boolean useTexture;
	BitmapDescriptor customTexture;

	public PolylineOptions addAll(Iterable<LatLng> points) {
		for (LatLng p : points) {
			this.points.add(p);
		}
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions zIndex(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public PolylineOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}

	public PolylineOptions setDottedLine(boolean dottedLine) {
		this.dottedLine = dottedLine;
		return this;
	}

	public PolylineOptions setUseTexture(boolean useTexture) {
		this.useTexture = useTexture;
		return this;
	}

	public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
		this.customTexture = texture;
		return this;
	}
}
