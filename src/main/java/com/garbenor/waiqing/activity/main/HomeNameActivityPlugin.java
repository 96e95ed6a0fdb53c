/*
 * Sets the attached activity's title to the home name. It registers for Notify_UpdateFunctionUI so
 * the title refreshes each time that event finishes successfully.
 */
package com.garbenor.waiqing.activity.main;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;

public class HomeNameActivityPlugin extends ActivityPlugin<BaseActivity> implements BaseActivity.ActivityEventHandler{
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		activity.getTextViewTitle().setText(WQApplication.getHomeName());
		activity.registerActivityEventHandlerEx(WQEventCode.Notify_UpdateFunctionUI, this);
	}

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.getEventCode() == WQEventCode.Notify_UpdateFunctionUI && event.isSuccess()){
			activity.getTextViewTitle().setText(WQApplication.getHomeName());
		}
	}
}
