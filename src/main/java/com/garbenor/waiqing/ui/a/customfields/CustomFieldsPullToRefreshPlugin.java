/*
 * Intercepts pull-down refresh until the custom field definitions have loaded once. Before that,
 * it puts itself in place of the refresh listener and requests definitions for the activity's fun
 * id. On success it forwards the pull-down once to the saved listener and passes the event to the
 * constructor's listener. On failure it reports to the pull-to-refresh plugin and completes the
 * refresh, so the user can pull again.
 */
package com.garbenor.waiqing.ui.a.customfields;

import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin.PullDownToRefreshPlugin;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin.PullToRefreshListener;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager.OnEventListener;
import com.garbenor.waiqing.utils.WUtils;

public class CustomFieldsPullToRefreshPlugin extends ActivityPlugin<BaseActivity>
	implements PullDownToRefreshPlugin,PullToRefreshListener,OnEventListener{

	private PullToRefreshPlugin<?> mPullToRefreshPlugin;
	private PullToRefreshListener mWrapListener;
	private OnEventListener mListener;
	
	/**
	 * Set after the first successful load. From then on, wraps return the original listener and no
	 * further requests are made.
	 */
	private boolean mIsGetted;
	
	public CustomFieldsPullToRefreshPlugin(OnEventListener listener){
		mListener = listener;
	}
	
	@Override
	public PullToRefreshListener onWrapPullDownToRefresh(
			PullToRefreshPlugin<?> plugin, PullToRefreshListener listener) {
		if(mIsGetted){
			return listener;
		}
		mPullToRefreshPlugin = plugin;
		mWrapListener = listener;
		return this;
	}

	@Override
	public void onPullUpToRefresh() {
	}

	@Override
	public void onPullDownToRefresh() {
		CustomFieldsManager.getInstance().requestCustomFields(WUtils.getFunId(mActivity), mActivity, this);
	}

	@Override
	public void onEventRunEnd(Event event) {
		if(event.isSuccess()){
			if(mWrapListener != null){
				mWrapListener.onPullDownToRefresh();
				// Cleared so a later successful event cannot forward the pull-down or notify
				// mListener a second time.
				mWrapListener = null;
				
				mIsGetted = true;
				mListener.onEventRunEnd(event);
			}
		}else{
			if(mPullToRefreshPlugin != null){
				mPullToRefreshPlugin.onRefreshFail(event);
				mPullToRefreshPlugin.completeRefresh();
			}
		}
	}

}
