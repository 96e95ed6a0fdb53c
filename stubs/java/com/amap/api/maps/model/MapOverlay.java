// Part of the AMap stand-in (com.amap.api.maps.model): what the shapes on a map share. Each one stays in its
// map's list of its kind until removed, and can be hidden.
package com.amap.api.maps.model;

import java.util.List;

abstract class MapOverlay {

	final List<MapOverlay> mOwner;
	private boolean mVisible;

	/** Adds the shape to its map's list; the list holds the shape's own class. */
	@SuppressWarnings("unchecked")
	MapOverlay(List<? extends MapOverlay> owner, boolean visible) {
		mOwner = (List<MapOverlay>) owner;
		mVisible = visible;
		mOwner.add(this);
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public void remove() {
		mOwner.remove(this);
	}
}
