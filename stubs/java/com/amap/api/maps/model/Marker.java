// Stand-in for AMap's Marker (com.amap.api.maps.model): a point on the map with icon, texts and a user
// object. It stays in its map's marker list (drawing order) until removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Marker extends MapOverlay {

	private LatLng mPosition;
	private final ArrayList<BitmapDescriptor> mIcons = new ArrayList<BitmapDescriptor>();
	private float mAnchorU;
	private float mAnchorV;
	private Object mObject;

	/** Made by the map, which passes the list of its markers. */
	public Marker(MarkerOptions options, List<Marker> owner) {
		super(owner, options.visible);
		mPosition = options.position;
		if (options.icon != null) {
			mIcons.add(options.icon);
		}
		mAnchorU = options.anchorU;
		mAnchorV = options.anchorV;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setPosition(LatLng position) {
		mPosition = position;
	}

	public void setTitle(String title) {
	}

	public void setSnippet(String snippet) {
	}

	public void setIcon(BitmapDescriptor icon) {
		mIcons.clear();
		mIcons.add(icon);
	}

	public ArrayList<BitmapDescriptor> getIcons() {
		return new ArrayList<BitmapDescriptor>(mIcons);
	}

	public void setAnchor(float u, float v) {
		mAnchorU = u;
		mAnchorV = v;
	}

	public float getAnchorU() {
		return mAnchorU;
	}

	public float getAnchorV() {
		return mAnchorV;
	}

	/**
	 * These four setters do nothing here, unlike AMap.
	 */
	public void setDraggable(boolean draggable) {
	}

	public void setFlat(boolean flat) {
	}

	public void setPerspective(boolean perspective) {
	}

	public void setRotateAngle(float rotateAngle) {
	}

	public void setObject(Object object) {
		mObject = object;
	}

	public Object getObject() {
		return mObject;
	}

	/** Moves this marker to the end of the drawing order, above the others. */
	public void setToTop() {
		if (mOwner.remove(this)) {
			mOwner.add(this);
		}
	}

	/** Removes the marker and lets go of its icons. */
	public void destroy() {
		remove();
		mIcons.clear();
	}
}
