package com.garbenor.core;

import android.app.Activity;
import android.view.View;

/**
 * The screen of an activity: its frame becomes the activity's content view.
 */
public class ActivityScreen extends BaseScreen{
	
	public ActivityScreen(Activity activity,BaseActivity.BaseAttribute ba){
		super(activity, ba);
	}

	@Override
	protected void onSetContentView(View root) {
		// The frame BaseScreen built replaces whatever content view the activity had.
		mActivity.setContentView(root);
	}
}
