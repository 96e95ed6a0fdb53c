// Stand-in for AMap's UiSettings (com.amap.api.maps): which map controls and gestures are on. The stand-in
// map view has no controls and only pans, so these settings change nothing.
package com.amap.api.maps;

public final class UiSettings {

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setTiltGesturesEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setGestureScaleByMapCenter(boolean byCenter) {
	}
}
