/*
 * Wraps an AMap GroundOverlay and forwards removal and visibility to it, keeping no state beyond
 * that reference.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.model.GroundOverlay;
import com.garbenor.map.XGroundOverlay;

public class GDGroundOverlay implements XGroundOverlay{

	private GroundOverlay mGroundOverlay;
	public GDGroundOverlay(GroundOverlay overlay) {
		mGroundOverlay = overlay;
	}
	
	@Override
	public void remove() {
		mGroundOverlay.remove();
	}

	@Override
	public void setVisible(boolean visible) {
		mGroundOverlay.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return mGroundOverlay.isVisible();
	}

}
