/*
 * Keeps a SetBaseAdapter in step with pull-to-refresh events, reading the list from a fixed return
 * parameter index. A successful single refresh replaces the adapter contents and a successful
 * bottom load appends to them. Failed events and the other two callbacks leave the adapter
 * untouched.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.Event;

import java.util.List;

@SuppressWarnings("unchecked")
public class SimpleSetAdapterPullToRefreshStatusListener 
	implements PullToRefreshPlugin.PullToRefeshStatusListener{

	private SetBaseAdapter mAdapter;
	/**
	 * Position of the list among the event's return parameters; the value found there is cast to
	 * List.
	 */
	private int mParamIndex;
	
	public SimpleSetAdapterPullToRefreshStatusListener(SetBaseAdapter<?> adapter,int paramIndex){
		mAdapter = adapter;
		mParamIndex = paramIndex;
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		
	}
	
	@Override
	public void onOneRefreshEventEnd(Event event) {
		if(event.isSuccess()){
			mAdapter.replaceAll((List<?>) event.getReturnParamAtIndex(mParamIndex));
		}
	}

	@Override
	public void onBottomLoadEventEnd(Event event) {
		if(event.isSuccess()){
			mAdapter.addAll((List<?>) event.getReturnParamAtIndex(mParamIndex));
		}
	}

	@Override
	public void onPullUpLoadEventEnd(Event event) {
		
	}

}
