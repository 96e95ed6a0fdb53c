/*
 * A tab loader that fetches nothing itself: a refresh, a load-more request and the end of an event
 * run each only hide the empty-view provider's loading view.
 */
package com.garbenor.waiqing.ui.a.tab;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;

public class WebTabAdapter extends TabLoadActivityPlugin.TabLoader implements EventManager.OnEventListener{
	
	public WebTabAdapter(String event) {
		super(event);
	}
	
	@Override
	protected void onRefreshData() {
		getEmptyViewProvider().hideLoadingView();
	}
	
	@Override
	public void onLoadMoreData() {
		getEmptyViewProvider().hideLoadingView();
	}

	@Override
	public void onEventRunEnd(Event event) {
		getEmptyViewProvider().hideLoadingView();
	}

}
