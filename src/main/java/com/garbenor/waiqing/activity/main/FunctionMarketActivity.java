/*
 * Shows the function market in a web view with a bottom bar and no tabs. A url extra that does not
 * start with "http" is blanked before the base activity loads it, then requested through
 * Http_GetWebViewUrl. Link clicks open a new WebViewActivity, and back steps through the page
 * history first.
 */
package com.garbenor.waiqing.activity.main;

import android.os.Bundle;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.WebViewActivity;

public class FunctionMarketActivity extends WebViewActivity{
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are changed before super.onCreate so the base activity reads the adjusted values.
		getIntent().putExtra("hastab", false);
		getIntent().putExtra("show_bottom", true);
		String url = getIntent().getStringExtra("url");
		boolean idurl = url.startsWith("http");
		if(!idurl){
			getIntent().putExtra("url", "");
		}
		super.onCreate(savedInstanceState);
		if(!idurl){
			pushEvent(WQEventCode.Http_GetWebViewUrl, url);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected boolean onOverrideUrlLoading(String url) {
		Bundle bundle = WebViewActivity.buildLaunchBundle(url, false);
		bundle.putBoolean("show_bottom", true);
		SystemUtils.launchActivity(this, WebViewActivity.class, bundle);
		return true;
	}
}
