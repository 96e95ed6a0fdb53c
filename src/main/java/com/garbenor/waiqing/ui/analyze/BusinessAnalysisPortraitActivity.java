/*
 * Full-screen portrait page with no title bar; the exit URL closes it and returns to the launching
 * page, and other URLs get the base WebViewActivity handling.
 */
package com.garbenor.waiqing.ui.analyze;

import com.garbenor.waiqing.activity.WebViewActivity;

public class BusinessAnalysisPortraitActivity extends WebViewActivity{
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mHasTitle = false;
		mHandleTelUrl = false;
	}
	
	@Override
	protected boolean onOverrideUrlLoading(String url) {
		if(url.startsWith("xbwq://navigate.full.exit")){
			finish();
			return true;
		}
		return super.onOverrideUrlLoading(url);
	}
}
