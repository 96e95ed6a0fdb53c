/*
 * Lists the tasks linked to the user from "/mission/index/aboutlist", using WaiteTaskAdapter built
 * with true. The list reloads when check, send, fill-report or accept events end, or when a revoke
 * succeeds. Tapping a task routes by its status and, for status 1, by two stored permission flags.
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
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.ui.task.TaskReportFillActivity;
import com.garbenor.waiqing.ui.task.TaskURL;

public class WaiteDisposeActivity extends SimplePullToRefreshActivity<WaiteHandleActivity.XFTask>{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runner key is the path pushed by pull-down refresh and load-more below.
		mEventManager.registerEventRunner("/mission/index/aboutlist", new SimpleGetListRunner("/mission/index/aboutlist",WaiteHandleActivity.XFTask.class));
		setNoResultTextId(R.string.tutorial_no_result);
		addAndManageEventListener("/mission/report/check");
		registerActivityEventHandler("/mission/report/check", new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event,BaseActivity ba) {
				startRefresh();
			}
		});
		addAndManageEventListener("/mission/index/send");
		registerActivityEventHandler("/mission/index/send", new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event,BaseActivity ba) {
				startRefresh();
			}
		});
		addAndManageEventListener(TaskURL.Task_FillReport);
		registerActivityEventHandler(TaskURL.Task_FillReport, new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event,BaseActivity ba) {
				startRefresh();
			}
		});
		addAndManageEventListener("/mission/index/accept");
		registerActivityEventHandler("/mission/index/accept", new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event,BaseActivity ba) {
				startRefresh();
			}
		});
		// Revoke is the only event whose handler checks success. The others refresh even after a
		// failed request.
		addAndManageEventListener("/mission/revoke/content");
		registerActivityEventHandler("/mission/revoke/content", new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event,BaseActivity ba) {
				if (event.isSuccess()) {
					startRefresh();
				}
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
		// The adapter is built with true here, while the accept and check lists use the
		// no-argument constructor.
		return new WaiteHandleActivity.WaiteTaskAdapter(true);
	}
	
	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		pushEventRefresh("/mission/index/aboutlist");
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		super.onStartLoadMore(adapter);
		pushEventLoad("/mission/index/aboutlist");
	}
		
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof WaiteHandleActivity.XFTask){
			WaiteHandleActivity.XFTask xt = (WaiteHandleActivity.XFTask)item; 
			// Status mapping: 4 opens the accept form, 1 depends on flags, 7 and 8 open the detail
			// screen, 6 opens the assign form, 2 opens the check screen, and 10 opens the delayed
			// accept form. Any other status does nothing.
			if (xt.status == 4) {
				Bundle extras=new Bundle();
				extras.putString("task_id", xt.getId());
				SystemUtils.launchActivity(this, XFTaskAcceptFillActivity.class,extras);
			}else if (xt.status == 1) {
				Bundle extras=new Bundle();
				extras.putString("task_id", xt.getId());
				// Both flags default to false when they have never been stored.
				boolean task_do = WQSharedPreferenceDefine.getBooleanValue("is_task_do", false);
				boolean task_send = WQSharedPreferenceDefine.getBooleanValue("is_task_send", false);
				// With is_task_do set, the detail screen opens unless is_task_send is false and
				// check_status is 3. For example, do=true, send=false and check_status=3 opens the
				// report form.
				if (task_do) {
					if (task_send || xt.check_status != 3) {
						SystemUtils.launchActivity(this, XUTaskDetailActivity.class,extras);
					}else {
						// Only this path adds "detail"=true to the extras.
						extras.putBoolean("detail", true);
						SystemUtils.launchActivity(this, TaskReportFillActivity.class,extras);
					}
				}else {
					// With is_task_do false, only is_task_send opens the assign form. Otherwise
					// the tap opens nothing.
					if (task_send) {
						SystemUtils.launchActivity(this, TaskAssignFillActivity.class,extras);
					}
				}
			}else if (xt.status == 7) {
				Bundle extras=new Bundle();
				extras.putString("task_id", xt.getId());
				SystemUtils.launchActivity(this, XUTaskDetailActivity.class,extras);
			}else if (xt.status == 6) {
				Bundle extras=new Bundle();
				extras.putString("task_id", xt.getId());
				SystemUtils.launchActivity(this, TaskAssignFillActivity.class,extras);
			}else if (xt.status == 2) {
				Bundle extras=new Bundle();
				extras.putString("task_id", xt.getId());
				SystemUtils.launchActivity(this, XFTaskCheckActivity.class,extras);
			}else if (xt.status == 8) {
				Bundle extras=new Bundle();
				extras.putString("task_id", xt.getId());
				SystemUtils.launchActivity(this, XUTaskDetailActivity.class,extras);
			}else if (xt.status == 10) {
				Bundle extras=new Bundle();
				extras.putString("task_id", xt.getId());
				SystemUtils.launchActivity(this, XFTaskDelayAcceptFillActivity.class,extras);
			}
		}
	}
	
}
