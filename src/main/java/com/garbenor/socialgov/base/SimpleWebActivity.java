/*
 * Shows a web page or an HTML string in a web view, chosen from intent extras that also set the
 * title, a close button, a navigation bar and a bottom tab bar. URLs starting with the server's
 * base URL are first resolved through an Http_GetWebViewUrl event, whose result in onEventRunEnd
 * supplies the real URL and an optional POST body, while other URLs load directly. Server info is
 * looked up on the UI thread first and, when absent, again on a background thread behind a
 * progress dialog. A failed resolution shows a fail view whose refresh button replays the stored
 * request through retryLoad.
 */
package com.garbenor.socialgov.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.web.SuperWebViewActivity;

public class SimpleWebActivity extends SuperWebViewActivity implements View.OnClickListener{

	
	/**
	 * Set back to false whenever the fail view is hidden for a reload or retry.
	 */
	protected boolean mIsReceivedError;
	protected boolean mHasTab = false;
	
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";
	
	/**
	 * Passes only a URL extra, so no title is given and the title follows the loaded page.
	 */
	public static void openUrl(Context context, String url){
		Intent intent = new Intent(context, SimpleWebActivity.class);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}
	
	/**
	 * Hides the fail view, then replays a failed Http_GetWebViewUrl request if one is stored,
	 * otherwise loads the current URL again.
	 */
	public final void retryLoad() {
		mIsReceivedError = false;
		mViewFailContent.setVisibility(View.GONE);
		loadOrRetryGetUrl();
	}
	
	private boolean mAutoTitle;
	/**
	 * Params of the last failed Http_GetWebViewUrl event; null when no request is waiting for a
	 * retry.
	 */
	private Object[] mGetWebUrlEventParams;
	private boolean mHasGetUrl;
	String mUrl;
	/**
	 * POST body returned with a resolved URL; when non-null, loadUrl posts it instead of issuing a
	 * plain load.
	 */
	private String mLoadWebUrlParams;
	
	@Override
	protected void onTitleReceived(WebView view, String title) {
		super.onTitleReceived(view, title);
		// The page title is shown only when no title extra was given.
		if(mAutoTitle && mTextViewTitle != null){
			mTextViewTitle.setText(title);
		}
	}
	
	protected void loadOrRetryGetUrl(){
		if(mGetWebUrlEventParams == null){
			loadUrl();
		}else{
			pushEvent(WQEventCode.Http_GetWebViewUrl, mGetWebUrlEventParams);
		}
	}
	
	protected void loadWithServerInfo(){
		showXProgressDialog();
		// The server lookup runs off the UI thread; every outcome dismisses the progress dialog
		// and continues on the UI thread.
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				try {
					ServerInfo serverInfo = WQApplication.requestGetServerInfo();
					// A null server info falls back to loading the URL as is.
					if(serverInfo == null){
						throw new IllegalStateException("no server info");
					}
					if(serverInfo != null){
						Runnable runnable;
						// URLs on the app's own server are resolved through Http_GetWebViewUrl first
						if(mUrl.startsWith(serverInfo.url)){
							runnable = new Runnable() {
								
								@Override
								public void run() {
									dismissXProgressDialog();
									pushEvent(WQEventCode.Http_GetWebViewUrl, mUrl);
								}
							};
						}else{
							runnable = new Runnable() {
								
								@Override
								public void run() {
									dismissXProgressDialog();
									loadUrl(mUrl);
								}
							};
						}
						WQApplication.runOnUIThread(runnable);
					}
				} catch (Exception e) {
					// Lookup errors end the same way as missing server info.
					e.printStackTrace();
					WQApplication.runOnUIThread(new Runnable() {
						
						@Override
						public void run() {
							dismissXProgressDialog();
							loadUrl(mUrl);
						}
					});
				}
			}
		});
	}
	
	protected void loadUrl(){
		if(mLoadWebUrlParams == null){
			loadUrl(mUrl);
		}else{
			// The body is sent as the bytes of the string in the platform default charset.
			postUrlData(mUrl, mLoadWebUrlParams.getBytes());
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btnBack){
			if(mWebView.canGoBack()){
				mWebView.goBack();
			}else {
				mToastManager.show(getString(R.string.web_goback_disallowed));
			}
		}else if(id == R.id.btnForward){
			if(mWebView.canGoForward()){
				mWebView.goForward();
			}else {
				mToastManager.show(getString(R.string.web_goForward_disallowed));
			}
		}else if(id == R.id.btnReload){
			// Clears the error state and hides the fail view before reloading the current page.
			mIsReceivedError = false;
			mViewFailContent.setVisibility(View.GONE);
			mWebView.reload();
		}else if(id == R.id.btnOpen){
			try {
				// With no app able to handle the view intent, startActivity throws and a toast is
				// shown instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
			} catch (Exception e) {
				mToastManager.show(R.string.toast_no_browser);
			}
		} else if(id == R.id.btnFailRefresh){
			retryLoad();
		}else if(id == R.id.btnFailExitFullScreen){
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = getIntent().getStringExtra(SimpleWebActivity.EXTRA_URL);
		
		// The close button is added only when neither loaddata nor show_bottom is set.
		if(!getIntent().getBooleanExtra("loaddata", false) && !getIntent().getBooleanExtra("show_bottom", false))
		{
			addTextButtonInTitleRight(R.string.close);
		}
		if(!TextUtils.isEmpty(mUrl)){
			if(getIntent().getBooleanExtra("loaddata", false))
			{
				try {
					// In "loaddata" mode the extra holds HTML content, not a URL, and the server
					// URL serves as its base; without server info the content loads with no base.
					ServerInfo cachedInfo = WQApplication.requestGetServerInfo(false);
					if(cachedInfo != null){
						loadHtmlData(cachedInfo.url, mUrl, "text/html", "utf-8", "");
					}else{
						XApplication.runOnBackground(new Runnable() {
							
							@Override
							public void run() {
								try {
									ServerInfo info = WQApplication.requestGetServerInfo();
									final String s1 = info == null ? null : info.url;
									WQApplication.runOnUIThread(new Runnable() {
										
										@Override
										public void run() {
											loadHtmlData(s1, mUrl, "text/html", "utf-8", "");
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(!mUrl.startsWith("http")){
				mUrl = "http://" + mUrl;
				loadUrl(mUrl);
			}else {
				try {
					// When no server info comes back here, loadWithServerInfo repeats the lookup
					// on a background thread with the no-argument form.
					ServerInfo serverInfo = WQApplication.requestGetServerInfo(false);
					if(serverInfo != null){
						if(mUrl.startsWith(serverInfo.url)){
							pushEvent(WQEventCode.Http_GetWebViewUrl, mUrl);
						}else {
							loadUrl(mUrl);
						}
					}else{
						loadWithServerInfo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Navigation buttons get click listeners only when the tab bar is shown.
		mHasTab = getIntent().getBooleanExtra("hastab", false);
		if(mHasTab){
			findViewById(R.id.viewTab).setVisibility(View.VISIBLE);
			findViewById(R.id.btnBack).setOnClickListener(this);
			findViewById(R.id.btnForward).setOnClickListener(this);
			findViewById(R.id.btnReload).setOnClickListener(this);
			findViewById(R.id.btnOpen).setOnClickListener(this);
		}else {
			findViewById(R.id.viewTab).setVisibility(View.GONE);
		}
		
		if(getIntent().getBooleanExtra("show_bottom", false))
		{
			WUtils.initBottomTabUI(this);
			
		}
		else
		{
			// The hlv view may be absent from the layout, hence the null check.
			View hv=this.findViewById(R.id.hlv);
			if(hv!=null)
			{
				hv.setVisibility(View.GONE);
			}
			
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == WQEventCode.Http_GetWebViewUrl){
			if(event.isSuccess()){
				mGetWebUrlEventParams = null;
				showXProgressDialog();
				mHasGetUrl = true;
				// The first String return param becomes the URL and the second return param, if
				// any, the POST body used by loadUrl.
				mUrl = event.findReturnParam(String.class);
				mLoadWebUrlParams = (String) event.getReturnParamAtIndex(1);
				loadUrl();
			}else{
				// Keeping the failed event's params lets the fail view's refresh button retry the
				// same request through retryLoad.
				mGetWebUrlEventParams = event.getParams();
				mViewFailContent.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.web_simple_activity;
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		// An empty or missing title extra turns on automatic titles from onTitleReceived.
		mAutoTitle = TextUtils.isEmpty(title);
		baseAttribute.mTitleText = title;
	}
}
