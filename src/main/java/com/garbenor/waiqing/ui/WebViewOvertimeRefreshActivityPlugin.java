/*
 * Reloads the web page in a WebViewActivity when the activity resumes, if the page load failed or
 * its elapsed load time is past a limit. Depending on a login flag set beforehand, it either
 * pushes a web-login event or calls the activity's refresh. Both setters return the plugin, so
 * they can be chained before use.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.activity.WebViewActivity;

public class WebViewOvertimeRefreshActivityPlugin extends ActivityPlugin<WebViewActivity>{
	
	/**
	 * The default limit is 30*60*1000 = 1,800,000, which is thirty minutes when read as
	 * milliseconds.
	 */
	private long mOverTime = 30*60*1000;
	private boolean mIsWebLogin;
	
	public WebViewOvertimeRefreshActivityPlugin() {
		super();
		// Each new plugin registers a runner for the WebLogin event code, so the event pushed in
		// onResume has a runner to handle it.
		AndroidEventManager.getInstance().registerEventRunner(URLUtils.WebLogin, new SimpleRunner(URLUtils.WebLogin));
	}
	
	public WebViewOvertimeRefreshActivityPlugin setOverTime(long offset){
		mOverTime = offset;
		return this;
	}
	
	public WebViewOvertimeRefreshActivityPlugin setIsWebLogin(boolean isLogin){
		mIsWebLogin = isLogin;
		return this;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A received error forces a reload whatever the age. Otherwise the elapsed time must be
		// strictly greater than mOverTime, so a value equal to the limit causes no reload.
		if(mActivity.isReceivedError() || mActivity.getLoadTimeElapsed() > mOverTime){
			if(mIsWebLogin){
				AndroidEventManager.getInstance().pushEvent(URLUtils.WebLogin);
			}else{
				mActivity.refresh();
			}
		}
	}
}
