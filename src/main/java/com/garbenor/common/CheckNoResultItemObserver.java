package com.garbenor.common;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;

/**
 * Lets a list show or hide its no-result view whenever the adapter's item count changes.
 */
public class CheckNoResultItemObserver implements SetBaseAdapter.ItemObserver{
	
	private PullToRefreshPlugin<?> mPullToRefreshPlugin;
	
	public CheckNoResultItemObserver(PullToRefreshPlugin<?> plugin){
		mPullToRefreshPlugin = plugin;
	}

	@Override
	public void onItemCountChanged(SetBaseAdapter<?> adapter) {
		// Called on every count change, both an emptied list and a refilled one, so the no-result
		// view follows both ways.
		mPullToRefreshPlugin.checkNoResult();
	}
}
