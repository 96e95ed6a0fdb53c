/*
 * Closes the login flow once HTTP_Login succeeds. Attaching registers this plugin for that event,
 * and on a successful end it opens MainActivity and finishes the activity.
 */
package com.garbenor.waiqing.activity;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.main.MainActivity;

public class LoginFinishPlugin extends ActivityPlugin<BaseActivity> implements com.garbenor.core.BaseActivity.ActivityEventHandler{
	
	@Override
	public void onAttachActivity(BaseActivity ba) {
		super.onAttachActivity(ba);
		ba.registerActivityEventHandlerEx(WQEventCode.HTTP_Login, this);
	}

	@Override
	public void onHandleEventEnd(Event event, BaseActivity ba) {
		// A failed login leaves the login screen open.
		if(event.isSuccess()){
			SystemUtils.launchActivity(ba, MainActivity.class);
			ba.finish();
		}
	}
}
