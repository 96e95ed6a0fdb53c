/*
 * Shows the management report web page as a home tab, with refresh and settings buttons in the
 * title bar. It fetches the page URL through an event, and shows the buttons only after a page
 * loads without error. When a settings save succeeds, or any refresh event code supplied by a
 * plugin ends well, the page is marked to refresh on resume. Link taps are first offered to URL
 * override plugins; otherwise the settings link opens the settings screen and http links open a
 * sub page.
 */
package com.garbenor.waiqing.ui.managereport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.HomeWebViewActivity;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.ui.WebUrlOverridePlugin;
import com.garbenor.waiqing.ui.analyze.BusinessAnalysisSubActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class ManageReportActivity extends HomeWebViewActivity{

	/**
	 * One handler shared by every refresh event code, including the settings-save code.
	 */
	private ActivityEventHandler mRefreshEventHandler;
	/**
	 * Used as a set, so each plugin event code is registered only once across repeated resumes.
	 */
	private HashMap<String, String> mRefreshEventCodes = new HashMap<String, String>();
	
	private View mViewRefresh;
	private View mViewSet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mViewRefresh = addImageButtonInRight(R.drawable.admin_nav_icon_refresh);
		// The failure view starts hidden.
		mViewFail.setVisibility(View.GONE);
		if(ManageReportManager.UseManageSet){
			mViewSet = addImageButtonInLeft(R.drawable.admin_nav_icon_menu);
		}else{
			// A plain unattached view stands in when there is no settings button, so the click
			// comparison and visibility calls never meet null.
			mViewSet = new View(this);
		}
		pushEvent(WQEventCode.Http_GetWebViewUrl, URLUtils.ManageReport);
		
		mRefreshEventHandler = new RefreshActivityEventHandler();
		registerActivityEventHandlerEx(URLUtils.ManageReportSet, mRefreshEventHandler);
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		for(ManageReportRefreshPlugin plugin : XApplication.getManagers(ManageReportRefreshPlugin.class)){
			String code = plugin.getRefreshManageReportEventCode();
			// put returns null only the first time a code is seen, so a plugin returning the same
			// code on each resume registers it only once; empty codes are skipped.
			if(!TextUtils.isEmpty(code) && mRefreshEventCodes.put(code, code) == null){
				registerActivityEventHandlerEx(code, mRefreshEventHandler);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == mViewSet){
			SystemUtils.launchActivity(this, ManageReportSetActivity.class);
		}else if(v == mViewRefresh){
			refresh();
		}else{
			super.onClick(v);
		}
	}

	@Override
	protected void onHandlePageFinish(String url) {
		super.onHandlePageFinish(url);
		// A page that finished with an error keeps the buttons hidden, as set in
		// onHandlePageError.
		if(!isReceivedError()){
			mViewRefresh.setVisibility(View.VISIBLE);
			mViewSet.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onHandlePageError() {
		super.onHandlePageError();
		mViewRefresh.setVisibility(View.GONE);
		mViewSet.setVisibility(View.GONE);
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
	}

	@Override
	protected boolean onOverrideUrlLoading(String url) {
		// The first plugin that claims the URL ends handling.
		for(WebUrlOverridePlugin plugin : XApplication.getManagers(WebUrlOverridePlugin.class)){
			if(plugin.onOverrideUrlLoading(this, url)){
				return true;
			}
		}
		if(url.startsWith("xbwq://navigate.native.manage_setting")){
			SystemUtils.launchActivity(this, ManageReportSetActivity.class);
		}else if(url.startsWith("http")){
			SystemUtils.launchActivity(this, BusinessAnalysisSubActivity.class,
					WebViewActivity.buildLaunchBundle(url, WUtils.getUrlParam(url, "title"), false, false));
		}
		// Always true, so the web view never loads a tapped link itself, including links that
		// match neither case.
		return true;
	}

	private class RefreshActivityEventHandler implements ActivityEventHandler{

		@Override
		public void onHandleEventEnd(Event event, BaseActivity activity) {
			if(event.isSuccess()){
				// Failed events leave the page as it is.
				setNeedResumeRefresh();
			}
		}
		
	}
	
}
