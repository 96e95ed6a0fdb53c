/*
 * Holds back an activity's first pull-down refresh until the user's auth view type is known. While
 * the view type is -1, it wraps the refresh listener, so a pull-down pushes the HTTP_GetAuth event
 * instead. On success it stores the view type, tells the OnGetAuthListener, then runs the wrapped
 * listener once. Later wraps return the original listener unchanged.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.model.Auth;
import com.garbenor.waiqing.utils.WUtils;

public class GetAuthActivityPlugin extends ActivityPlugin<PullToRefreshActivity> implements 
	PullToRefreshPlugin.PullDownToRefreshPlugin,PullToRefreshPlugin.PullToRefreshListener,EventManager.OnEventListener{
	
	public interface OnGetAuthListener{
		public void onAuthGetted(int viewType);
	}
	
	private int mViewType = -1;
	private PullToRefreshPlugin.PullToRefreshListener mWrapListener;
	private OnGetAuthListener mOnGetAuthListener;
	
	public GetAuthActivityPlugin(OnGetAuthListener l){
		mOnGetAuthListener = l;
	}

	@Override
	public PullToRefreshPlugin.PullToRefreshListener onWrapPullDownToRefresh(PullToRefreshPlugin<?> plugin,PullToRefreshPlugin.PullToRefreshListener listener) {
		// until the auth is known, the refresh first fetches it and then forwards to the wrapped listener
		if(mViewType == -1){
			mWrapListener = listener;
			return this;
		}
		return listener;
	}

	@Override
	public void onPullDownToRefresh() {
		mActivity.getPullToRefreshPlugin()
			.pushEventWrap(""+WQEventCode.HTTP_GetAuth, this,WUtils.getParentFunId(mActivity));
	}

	@Override
	public void onPullUpToRefresh() {
		
	}

	@Override
	public void onEventRunEnd(Event event) {
		// On failure nothing changes, so the view type stays -1 and the wrapped listener waits for
		// the next pull.
		if(event.isSuccess()){
			mViewType = event.findReturnParam(Auth.class).getViewType();
			if(mOnGetAuthListener != null){
				mOnGetAuthListener.onAuthGetted(mViewType);
			}
			if(mWrapListener != null){
				mWrapListener.onPullDownToRefresh();
				// Cleared so later auth events do not run the old listener again.
				mWrapListener = null;
			}
		}
	}

}
