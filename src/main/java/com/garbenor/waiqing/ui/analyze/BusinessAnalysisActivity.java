package com.garbenor.waiqing.ui.analyze;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.HomeWebViewActivity;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.ui.WebUrlOverridePlugin;
import com.garbenor.waiqing.utils.WUtils;

public class BusinessAnalysisActivity extends HomeWebViewActivity{
	
	private View mViewRefresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandleTelUrl = false;
		// The page URL is not built here; it is requested through the event system with the
		// /fun/analyze path.
		pushEvent(WQEventCode.Http_GetWebViewUrl, "/fun/analyze");
		// The reference is kept so the page callbacks can toggle the button and onClick can
		// recognise it.
		mViewRefresh = addImageButtonInRight(R.drawable.selector_stats_btn_refresh);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mHasTitle = false;
	}
	
	@Override
	protected void onHandlePageFinish(String url) {
		super.onHandlePageFinish(url);
		// A load that ended in error leaves the button hidden, as onHandlePageError set it.
		if(!isReceivedError()){
			mViewRefresh.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onHandlePageError() {
		super.onHandlePageError();
		mViewRefresh.setVisibility(View.GONE);
	}
	
	@Override
	protected boolean onOverrideUrlLoading(String url) {
		if(url.startsWith("xbwq://ui-event.touch-down.graph")){
			mViewRefresh.setVisibility(View.GONE);
		}else if(url.startsWith("xbwq://ui-event.touch-up.graph")){
			mViewRefresh.setVisibility(View.VISIBLE);
		}else{
			// The first plugin that returns true consumes the URL, and nothing more is done.
			for(Object obj : XApplication.getManagers(WebUrlOverridePlugin.class)){
				final WebUrlOverridePlugin plugin = (WebUrlOverridePlugin)obj;
				if(plugin.onOverrideUrlLoading(this, url)){
					return true;
				}
			}
			Bundle bundle = WebViewActivity.buildLaunchBundle(url, WUtils.getUrlParam(url, "title"),false,false);
			SystemUtils.launchActivity(this, BusinessAnalysisSubActivity.class,bundle);
		}
		// True is returned for every URL, so this tab's web view never navigates away from its own
		// page.
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Only the refresh button is handled here; other views keep the base class behaviour.
		if(v == mViewRefresh){
			refresh();
		}else{
			super.onClick(v);
		}
	}
}
