/*
 * Fetches the epidemic-type record once before an activity's first pull-down refresh and passes it
 * to an OnTypeGetListener. On attach it registers a SimpleGetDetailRunner for
 * /task/basics/epidemicType. While no type is held, onWrapPullDownToRefresh puts itself in place
 * of the activity's refresh listener, so a pull-down first sends that request with the activity's
 * input values. When the request succeeds, the result is stored and reported, and then the saved
 * listener's own refresh runs once.
 */
package com.garbenor.socialgov.casex.yiqing;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.waiqing.ActivityValueTransfer;

public class GetEventTypeActivityPlugin extends ActivityPlugin<PullToRefreshActivity>
			implements PullToRefreshPlugin.PullDownToRefreshPlugin,PullToRefreshPlugin.PullToRefreshListener,
			EventManager.OnEventListener{
		
		private YiQingType		mYiQingType;
		private OnTypeGetListener	mOnTypeGetListener;
		public GetEventTypeActivityPlugin(OnTypeGetListener l) {
			mOnTypeGetListener = l;
		}
		
		@Override
		protected void onAttachActivity(PullToRefreshActivity activity) {
			super.onAttachActivity(activity);
			AndroidEventManager.getInstance().registerEventRunner("/task/basics/epidemicType",
					new SimpleGetDetailRunner("/task/basics/epidemicType", YiQingType.class));
		}
		
		/**
		 * Refresh listener held back while the type request is pending; it is set to null after
		 * being called, so it runs only once.
		 */
		private PullToRefreshPlugin.PullToRefreshListener mWrapListener;
		@Override
		public PullToRefreshPlugin.PullToRefreshListener onWrapPullDownToRefresh(PullToRefreshPlugin<?> plugin,
				PullToRefreshPlugin.PullToRefreshListener l) {
			if(mYiQingType == null){
				mWrapListener = l;
				return this;
			}
			return l;
		}
		
		@Override
		public void onPullUpToRefresh() {}

		@Override
		public void onPullDownToRefresh() {
			mActivity.getPullToRefreshPlugin()
				.pushEventWrap("/task/basics/epidemicType", this, 
						ActivityValueTransfer.getInputHttpMapValue(mActivity));
		}

		@Override
		public void onEventRunEnd(Event event) {
			// On failure nothing is stored or forwarded, so the held listener stays waiting and no
			// list refresh follows that pull.
			if(event.isSuccess()){
				mYiQingType = event.findReturnParam(YiQingType.class);
				if(mOnTypeGetListener != null){
					mOnTypeGetListener.onTypeGetted(mYiQingType);
				}
				if(mWrapListener != null){
					mWrapListener.onPullDownToRefresh();
					mWrapListener = null;
				}
			}
		}
		
		public interface OnTypeGetListener{
			void onTypeGetted(YiQingType type);
		}
	}
