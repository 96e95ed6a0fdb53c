package com.garbenor.common;

import android.app.Activity;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

/**
 * Closes the activity with RESULT_OK after a successful event.
 */
public class SucuessFinishActivityEventHandler implements BaseActivity.ActivityEventHandler{

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess()){
			// The result is set before finish so the caller's onActivityResult receives RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
