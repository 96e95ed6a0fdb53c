// Stand-in for AMap's GroundOverlay (com.amap.api.maps.model): an image laid on the map, kept in its
// map's list until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class GroundOverlay {

	private final List<GroundOverlay> mOwner;
	private boolean mVisible = true;

	/** Made by the map, which passes the list of its ground overlays. */
	public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> owner) {
		mOwner = owner;
		owner.add(this);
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
