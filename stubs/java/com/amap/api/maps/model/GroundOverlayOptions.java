// Stand-in for AMap's GroundOverlayOptions (com.amap.api.maps.model): the settings an image laid on the
// ground is created with, placed either at a position with a size in meters or over bounds.
package com.amap.api.maps.model;

public final class GroundOverlayOptions {

	BitmapDescriptor image;
	LatLng position;
	float width;
	float height = -1f;
	LatLngBounds bounds;
	float anchorU = 0.5f;
	float anchorV = 0.5f;
	float bearing;
	float transparency;

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	public GroundOverlayOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public GroundOverlayOptions bearing(float bearing) {
		this.bearing = bearing;
		return this;
	}

	/** 0 is opaque, 1 fully transparent. */
	public GroundOverlayOptions transparency(float transparency) {
		this.transparency = transparency;
		return this;
	}

	/** Width in meters; the height follows the image's aspect ratio. */
	public GroundOverlayOptions position(LatLng location, float width) {
		this.position = location;
		this.width = width;
		this.height = -1f;
		return this;
	}

	public GroundOverlayOptions position(LatLng location, float width, float height) {
		this.position = location;
		this.width = width;
		this.height = height;
		return this;
	}

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}
}
