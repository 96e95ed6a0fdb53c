// Stand-in for AMap's UiSettings (com.amap.api.maps): which map controls and gestures are on. The stand-in
// map view has no controls and only pans, so these are just kept.
package com.amap.api.maps;

public final class UiSettings {

	private boolean mZoomControlsEnabled = true;
	private boolean mRotateGesturesEnabled = true;
	private boolean mTiltGesturesEnabled = true;
	private boolean mCompassEnabled;
	private boolean mGestureScaleByMapCenter;

	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControlsEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		mRotateGesturesEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		mTiltGesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		mCompassEnabled = enabled;
	}

	public void setGestureScaleByMapCenter(boolean byCenter) {
		mGestureScaleByMapCenter = byCenter;
	}
}
