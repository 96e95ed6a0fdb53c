/*
 * Forwards UI switches to an AMap UiSettings: zoom controls, rotate and tilt gestures, the
 * compass, and gesture scaling around the map center. GDMap.getUiSettings builds a new wrapper on
 * each call, but every change goes straight to the map's own settings object.
 */
package com.garbenor.map.impl.gd;

import com.amap.api.maps.UiSettings;
import com.garbenor.map.XUISettings;

public class GDUISettings implements XUISettings{

	UiSettings mSettings;
	
	public GDUISettings(UiSettings settings) {
		mSettings = settings;
	}

	@Override
	public void setZoomControlsEnabled(boolean enabled) {
		mSettings.setZoomControlsEnabled(enabled);
	}

	@Override
	public void setRotateGesturesEnabled(boolean enabled) {
		mSettings.setRotateGesturesEnabled(enabled);
	}

	@Override
	public void setTiltGesturesEnabled(boolean enabled) {
		mSettings.setTiltGesturesEnabled(enabled);
	}

	@Override
	public void setCompassEnabled(boolean enabled) {
		mSettings.setCompassEnabled(enabled);
	}

	@Override
	public void setGestureScaleByMapCenter(boolean change) {
		mSettings.setGestureScaleByMapCenter(change);
	}

}
