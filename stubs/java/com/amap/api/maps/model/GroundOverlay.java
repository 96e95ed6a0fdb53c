// Stand-in for AMap's GroundOverlay (com.amap.api.maps.model): an image laid on the map, kept in its
// map's list until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class GroundOverlay extends MapOverlay {

	/** Made by the map, which passes the list of its ground overlays. */
	public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> owner) {
		// The options are unused here, unlike AMap.
		super(owner, true);
	}
}
