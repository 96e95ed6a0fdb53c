/*
 * Turns off zoom buttons, rotation and tilt on the host map each time the activity resumes.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.map.XMapActivity;

public class MapSettingPlugin extends ActivityPlugin<XMapActivity>{
	
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Applied in onResume rather than on attach, so the settings are set again on every
		// resume.
		mActivity.getMap().getUiSettings().setZoomControlsEnabled(false);
		mActivity.getMap().getUiSettings().setRotateGesturesEnabled(false);
		mActivity.getMap().getUiSettings().setTiltGesturesEnabled(false);
	}

}
