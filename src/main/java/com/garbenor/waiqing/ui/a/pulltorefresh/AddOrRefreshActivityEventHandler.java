/*
 * After an activity event succeeds, puts the item it returned at the top of the shared list
 * adapter, or, when it returned no item of mItemClass, asks the pull-to-refresh plugin to reload
 * the whole list.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

public class AddOrRefreshActivityEventHandler<T> implements BaseActivity.ActivityEventHandler{
	
	private SetBaseAdapter<T> mAdapter;
	private Class<T> mItemClass;
	private PullToRefreshPlugin<?> mPullToRefreshPlugin;
	
	public AddOrRefreshActivityEventHandler(PullToRefreshPlugin<?> plugin,SetBaseAdapter<T> adapter,Class<T> itemClass){
		mPullToRefreshPlugin = plugin;
		mItemClass = itemClass;
		mAdapter = adapter;
	}
	
	@Override
	public void onHandleEventEnd(Event event, BaseActivity activity) {
		// Failed events change nothing.
		if(event.isSuccess()){
			T item = event.findReturnParam(mItemClass);
			if(item == null){
				mPullToRefreshPlugin.startRefresh();
			}else{
				mAdapter.updateOrInsertItem(0, item);
			}
		}
	}

}
