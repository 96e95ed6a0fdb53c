/*
 * Lists tasks awaiting check, using WaiteHandleActivity's XFTask items and adapter, with pull-down
 * refresh and load-more on "/mission/index/uncheck". When a "/mission/report/check" or
 * "/mission/index/send" event ends, the list reloads whether or not the event succeeded.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;

public class WaiteCheckActivity extends SimplePullToRefreshActivity<WaiteHandleActivity.XFTask>{
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This key must match the path pushed in onPullDownToRefresh and onStartLoadMore, or
		// nothing would run for those pushes.
		mEventManager.registerEventRunner("/mission/index/uncheck", new SimpleGetListRunner("/mission/index/uncheck",WaiteHandleActivity.XFTask.class));
		setNoResultTextId(R.string.tutorial_no_result);
		// Each event needs both a listener and a handler. Without the listener, startRefresh would
		// not run after a check is submitted.
		addAndManageEventListener("/mission/report/check");
		registerActivityEventHandler("/mission/report/check", new ActivityEventHandler() {

			@Override
			public void onHandleEventEnd(Event event,BaseActivity ba) {
				startRefresh();
			}
		});
		// Tasks sent onward also leave this list, so the list reloads when a send ends.
		addAndManageEventListener("/mission/index/send");
		registerActivityEventHandler("/mission/index/send", new ActivityEventHandler() {

			@Override
			public void onHandleEventEnd(Event event,BaseActivity ba) {
				startRefresh();
			}
		});
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.pulltorefresh;
		ba.mHasTitle = false;
	}
	
	@Override
	protected SetBaseAdapter<WaiteHandleActivity.XFTask> onCreateSetAdapter() {
		return new WaiteHandleActivity.WaiteTaskAdapter();
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof WaiteHandleActivity.XFTask){
			WaiteHandleActivity.XFTask xt = (WaiteHandleActivity.XFTask)item;
			Bundle extras=new Bundle();
			extras.putString("task_id", xt.getId());
			// Unlike the accept list, every status opens the same check screen, with the id under
			// "task_id".
			SystemUtils.launchActivity(this, XFTaskCheckActivity.class,extras);
		}
	}
	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		pushEventRefresh("/mission/index/uncheck");
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		super.onStartLoadMore(adapter);
		pushEventLoad("/mission/index/uncheck");
	}
}
