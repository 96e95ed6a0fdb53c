package com.garbenor.common.pulltorefresh;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

/**
 * Refreshes a list after a successful event (e.g. an item was added elsewhere).
 */
public class RefreshActivityEventHandler implements BaseActivity.ActivityEventHandler{
	
	private PullToRefreshPlugin<?> mPullToRefreshPlugin;
	
	public RefreshActivityEventHandler(PullToRefreshPlugin<?> plugin){
		mPullToRefreshPlugin = plugin;
	}

	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		if(event.isSuccess()){
			// This starts a full refresh, with startRefresh's indicator and first-load hiding. A
			// failed event changes nothing.
			mPullToRefreshPlugin.startRefresh();
		}
	}
}
