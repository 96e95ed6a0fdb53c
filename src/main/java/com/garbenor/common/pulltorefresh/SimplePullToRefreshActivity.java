package com.garbenor.common.pulltorefresh;

import android.widget.ListAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;

import java.util.List;

/**
 * A PullToRefreshActivity over one SetBaseAdapter: a successful refresh replaces its items with
 * the returned list, a loaded page is appended.
 */
public abstract class SimplePullToRefreshActivity<T> extends PullToRefreshActivity{
	
	protected SetBaseAdapter<T> mSetAdapter;
	
	protected abstract SetBaseAdapter<T> onCreateSetAdapter();
	
	@Override
	public ListAdapter onCreateAdapter() {
		// Kept so that refresh and load results reach the same adapter the plugin wraps.
		mSetAdapter = onCreateSetAdapter();
		return mSetAdapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			// The first returned List is used unchecked; its elements are taken to be T.
			List<T> list = event.findReturnParam(List.class);
			if(list != null){
				// This runs before the plugin's no-result check, so the check already sees the new
				// items.
				mSetAdapter.replaceAll(list);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBottomLoadEventEnd(Event event) {
		super.onBottomLoadEventEnd(event);
		if(event.isSuccess()){
			List<T> list = event.findReturnParam(List.class);
			if(list != null){
				// The page is appended after the items already shown.
				mSetAdapter.addAll(list);
			}
		}
	}
}
