/*
 * Supplies one WebView as the only view of a list adapter and wires it into the activity with a
 * WebViewActivityPlugin. In a pull-to-refresh activity a second plugin loads the page on
 * pull-down. When mUrl does not start with "http", the pull-down pushes Http_GetWebViewUrl with
 * mUrl and the params from addParam, posts the returned URL and body, and only then lets the
 * wrapped listener run. The WebView subclass takes horizontal drags away from its parent.
 */
package com.garbenor.waiqing.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.waiqing.WQEventCode;

import java.util.HashMap;

public class WebViewAdapter extends HideableAdapter{
	
	private WebView mWebView;
	/**
	 * Created on the first addParam; stays null and is passed as null if none was added.
	 */
	private HashMap<String, String> mParams;
	private String mUrl;
	private BaseActivity mActivity;
	
	public WebViewAdapter(BaseActivity activity,String url){
		mActivity = activity;
		mUrl = url;
		mWebView = new MyWebView(activity);

        mActivity.registerPlugin(new WebViewActivityPlugin(mWebView));
        if(mActivity instanceof PullToRefreshActivity){
        	mActivity.registerPlugin(new PullToRefreshLoadActivityPlugin());
        }
	}
	
	public WebViewAdapter addParam(String name,String value){
		if(mParams == null){
			mParams = new HashMap<String, String>();
		}
		mParams.put(name, value);
		return this;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every position and convertView gets the same WebView instance.
		return mWebView;
	}
	
	private class PullToRefreshLoadActivityPlugin extends ActivityPlugin<PullToRefreshActivity> implements PullToRefreshPlugin.PullDownToRefreshPlugin,PullToRefreshPlugin.PullToRefreshListener,EventManager.OnEventListener{

		private PullToRefreshPlugin.PullToRefreshListener mWrapListener;
		
		@Override
		public PullToRefreshPlugin.PullToRefreshListener onWrapPullDownToRefresh(
				PullToRefreshPlugin<?> plugin,
				PullToRefreshPlugin.PullToRefreshListener wrapListener) {
			// Checked at wrap time; since a successful load replaces mUrl, a later wrap may pass
			// straight through once mUrl starts with "http".
			if(!mUrl.startsWith("http")){
				this.mWrapListener = wrapListener;
				return this;
			}else{
				return wrapListener;
			}
		}
		
		@Override
		public void onPullDownToRefresh() {
			mActivity.getPullToRefreshPlugin().pushEventWrap(String.valueOf(WQEventCode.Http_GetWebViewUrl), 
					this, mUrl,mParams);
		}

		@Override
		public void onPullUpToRefresh() {
		}

		@Override
		public void onEventRunEnd(Event evt) {
			if(evt.isSuccess()){
				// The returned URL replaces mUrl, so later refreshes and wrap checks use it.
				mUrl = evt.findReturnParam(String.class);
				String postData = (String) evt.getReturnParamAtIndex(1);
				mWebView.postUrl(mUrl, postData.getBytes());
				// The wrapped listener runs once, after the first successful load, and is then
				// dropped.
				if(mWrapListener != null){
					mWrapListener.onPullDownToRefresh();
					mWrapListener = null;
				}
			}
		}
		
	}
	
	private static class MyWebView extends WebView{
		private float mTouchSlot;
		private boolean mNeedCheck;
		private float mDownX;
		private float mDownY;
		public MyWebView(Context context) {
			super(context);
			mTouchSlot = ViewConfiguration.get(context).getScaledTouchSlop();
		}
		
		

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean result = super.onTouchEvent(event);
			// Returning true on down keeps the move events coming even if WebView declined the
			// gesture.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				mDownX = event.getX();
				mDownY = event.getY();
				mNeedCheck = true;
				result = true;
			}else if(event.getAction() == MotionEvent.ACTION_MOVE && mNeedCheck){
				float moveX = event.getX();
				float moveY = event.getY();
				float offsetX = Math.abs(moveX-mDownX);
				float offsetY = Math.abs(moveY-mDownY);
				// With slop 8, a drag of dx 12, dy 5 is horizontal and stops the parent
				// intercepting; dx 3, dy 12 ends the check and leaves the parent free to scroll.
				if(offsetX > mTouchSlot || offsetY > mTouchSlot){
					if(offsetX > offsetY){
						disallowParentTouch(true);
					}
					// The direction is decided once per gesture, at the first move past the slop.
					mNeedCheck = false;
				}
			}
			return result;
		}
		
		private void disallowParentTouch(boolean disallow){
			ViewParent p = getParent();
			if(p != null){
				p.requestDisallowInterceptTouchEvent(disallow);
			}
		}
	}
	
}
