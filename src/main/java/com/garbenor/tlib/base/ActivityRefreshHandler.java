/*
 * After an activity event ends successfully, starts a pull-to-refresh reload if the activity
 * supports one. Failed events and other activity types are ignored.
 */
package com.garbenor.tlib.base;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

public class ActivityRefreshHandler implements BaseActivity.ActivityEventHandler{

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess()){
			if(activity instanceof PullToRefreshActivity){
				((PullToRefreshActivity) activity).startRefresh();
			}
		}
	}

}
