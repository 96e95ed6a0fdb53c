/*
 * Lists tasks waiting to be accepted, using WaiteHandleActivity's XFTask items and adapter, with
 * pull-down refresh and load-more on "/mission/index/unaccept". When an "/mission/index/accept"
 * event ends, the list reloads. Tapping a task opens an accept form chosen by its status.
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

public class WaiteAcceptActivity extends SimplePullToRefreshActivity<WaiteHandleActivity.XFTask>{
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The runner key must match the path pushed by onPullDownToRefresh and
			// onStartLoadMore, and results are parsed as XFTask.
			mEventManager.registerEventRunner("/mission/index/unaccept", new SimpleGetListRunner("/mission/index/unaccept",WaiteHandleActivity.XFTask.class));
			setNoResultTextId(R.string.tutorial_no_result);
			// The listener must be added for the handler below to fire. The handler refreshes
			// whenever an accept event ends, without checking whether it succeeded.
			addAndManageEventListener("/mission/index/accept");
			registerActivityEventHandler("/mission/index/accept", new ActivityEventHandler() {

				@Override
				public void onHandleEventEnd(Event event,BaseActivity ba) {
					startRefresh();
				}
			});
		}
		
		@Override
		protected void onInitAttribute(BaseAttribute ba) {
			super.onInitAttribute(ba);
			// A plain pull-to-refresh layout without a title bar lets this list sit inside another
			// screen.
			ba.mActivityLayoutId = R.layout.pulltorefresh;
			ba.mHasTitle = false;
		}
		
		@Override
		protected SetBaseAdapter<WaiteHandleActivity.XFTask> onCreateSetAdapter() {
			return new WaiteHandleActivity.WaiteTaskAdapter();
		}
		
		
		@Override
		public void onPullDownToRefresh() {
			super.onPullDownToRefresh();
			pushEventRefresh("/mission/index/unaccept");
		}
		
		@Override
		public void onStartLoadMore(XEndlessAdapter adapter) {
			super.onStartLoadMore(adapter);
			pushEventLoad("/mission/index/unaccept");
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, Object item, View view) {
			super.onItemClick(parent, item, view);
			// Taps on anything other than an XFTask only reach the superclass handler.
			if(item instanceof WaiteHandleActivity.XFTask){
				WaiteHandleActivity.XFTask xt = (WaiteHandleActivity.XFTask)item;
				Bundle extras=new Bundle();
				extras.putString("task_id", xt.getId());
				if (xt.status == 10) { // 巡检任务延时中
					// Status 10 goes to the delayed accept form, and every other status goes to
					// the normal accept form.
					SystemUtils.launchActivity(this, XFTaskDelayAcceptFillActivity.class,extras);
				}else {
					SystemUtils.launchActivity(this, XFTaskAcceptFillActivity.class,extras);
				}
			}
		}
}
