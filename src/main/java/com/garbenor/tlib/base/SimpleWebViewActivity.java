/*
 * Shows a web page in a WebView, taking a URL or raw HTML from the launching Intent, with a
 * failure panel, an optional back/forward/reload/open tab bar, and a title bar that can follow the
 * page title. For http URLs it looks up the server info on a background thread. URLs under that
 * server's base go through an Http_GetWebViewUrl event, and onEventRunEnd loads the returned
 * address and optional POST body; all other URLs load directly. The WebView and Chrome clients
 * forward page start, finish, error and title callbacks to overridable methods. refresh either
 * reloads the stored URL and body or repeats a failed lookup with the parameters kept from that
 * failure.
 */
package com.garbenor.tlib.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.tlib.R;
import com.garbenor.waiqing.TrafficManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.ui.WebViewActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class SimpleWebViewActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<WebView>{

	public static final String			EXTRA_URL    = "url";
	/**
	 * When this extra is missing or empty, mAutoTitle makes the page's own title fill the title
	 * bar.
	 */
	public static final String			EXTRA_TITLE  = "title";
	
	protected boolean mHasTab = false;
	
	/**
	 * Does nothing for a null context or an empty url. Only the URL extra is set, so the page
	 * loads as a plain URL with a close button, no tab bar, no bottom tabs and an automatic title.
	 */
	public static void launch(Context context,String url){
		if(context != null && !TextUtils.isEmpty(url)){
			Intent intent = new Intent(context, SimpleWebViewActivity.class);
			intent.putExtra(EXTRA_URL, url);
			context.startActivity(intent);
		}
	}
	
	protected WebView mWebView;
	
	protected String mUrl;
	/**
	 * Stays true from a successful URL lookup until the next page finish, so that finish dismisses
	 * the dialog shown in onEventRunEnd.
	 */
	private boolean mHasGetUrl;
	/**
	 * Parameters of the last failed lookup; while non-null, onRefresh repeats the lookup instead
	 * of loading mUrl.
	 */
	private Object[] mGetWebUrlEventParams;
	/**
	 * POST body returned by the lookup; when non-null, doLoadCurrentUrl posts it instead of
	 * issuing a GET.
	 */
	private String mLoadWebUrlParams;
	protected boolean mIsReceivedError;
	protected View mViewFail,mViewFailContent;
	protected View mBtnFailExitFullScreen;
	/**
	 * Set when a refresh is requested while the activity is not resumed; onResume consumes it.
	 */
	private boolean mNeedResumeRefresh;
	protected boolean mAutoTitle;
	
	/**
	 * Copied to the plugin in onPostCreate, so a subclass can change it during onCreate.
	 */
	protected boolean mHandleTelUrl = true;
	
	private WebViewActivityPlugin mWebViewActivityPlugin;
	
	/**
	 * elapsedRealtime taken at the last onPageStarted.
	 */
	protected long mLastLoadTime;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mIsShowChatRoomBar = false;
		super.onCreate(savedInstanceState);
		mUrl = getIntent().getStringExtra(EXTRA_URL);
		// The close button appears only for plain URL loads that have no bottom tab bar.
		if(getIntent().getBooleanExtra("loaddata", false) == false && !getIntent().getBooleanExtra("show_bottom", false)){
			addTextButtonInTitleRight(R.string.close);
		}
		mViewFail = findViewById(R.id.viewFail);
		mViewFailContent = findViewById(R.id.viewFailContent);
		mViewFailContent.setVisibility(View.GONE);
		mBtnFailExitFullScreen = findViewById(R.id.btnFailExitFullScreen);
		mBtnFailExitFullScreen.setOnClickListener(this);
		findViewById(R.id.btnFailRefresh).setOnClickListener(this);
		// The exit button on the failure panel is visible only when the window has the fullscreen
		// flag.
		if((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0){
			mBtnFailExitFullScreen.setVisibility(View.GONE);
		}else{
			mBtnFailExitFullScreen.setVisibility(View.VISIBLE);
		}
		
		mWebView = (WebView)findViewById(R.id.wb);
		// mWebViewClient is never set on the WebView directly; the plugin receives it as a
		// delegate.
		mWebViewActivityPlugin = new WebViewActivityPlugin(mWebView)
			.setWebViewClientDelegate(mWebViewClient);
		registerPlugin(mWebViewActivityPlugin);
		mWebView.setWebChromeClient(mWebChromeClient);
		// Runs before any load, so the settings apply to the first page.
		onInitWebView();
		if(TextUtils.isEmpty(mUrl) == false){
			// In HTML mode the base URL is the server url, or null if no server info is returned.
			// Any exception is printed, and then nothing loads.
			if(getIntent().getBooleanExtra("loaddata", false)){
				try {
					ServerInfo si = WQApplication.requestGetServerInfo();
					mWebView.loadDataWithBaseURL(si == null ? null : si.url, mUrl, "text/html", "utf-8", "");			   
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (mUrl.startsWith("http")) {
				showXProgressDialog();
				// The lookup runs off the main thread. Every outcome posts back to the UI thread,
				// because dialogs and the WebView are touched there.
				XApplication.runOnBackground(new Runnable() {

					@Override
					public void run() {
						try {
							ServerInfo si = WQApplication.requestGetServerInfo();
							// Only URLs starting with the server base go through the event; if the
							// base is B, then B plus a path is resolved, and any other host loads
							// as is. An exception also falls back to a direct load.
							if (si != null && mUrl.startsWith(si.url)) {
								WQApplication.runOnUIThread(new Runnable() {

									@Override
									public void run() {
										dismissXProgressDialog();
										pushEvent(WQEventCode.Http_GetWebViewUrl, mUrl);
									}
								});
							}else{
								WQApplication.runOnUIThread(new Runnable() {
									
									@Override
									public void run() {
										dismissXProgressDialog();
										mWebView.loadUrl(mUrl);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							WQApplication.runOnUIThread(new Runnable() {
								
								@Override
								public void run() {
									dismissXProgressDialog();
									mWebView.loadUrl(mUrl);
								}
							});
						}
					}
				});
			}else{
				mUrl = "http://"+mUrl;
				mWebView.loadUrl(mUrl);
			}
		}
		mHasTab = getIntent().getBooleanExtra("hastab", false);
		if(mHasTab){
			findViewById(R.id.viewTab).setVisibility(View.VISIBLE);
			findViewById(R.id.btnBack).setOnClickListener(this);
			findViewById(R.id.btnForward).setOnClickListener(this);
			findViewById(R.id.btnReload).setOnClickListener(this);
			findViewById(R.id.btnOpen).setOnClickListener(this);
		}else{
			findViewById(R.id.viewTab).setVisibility(View.GONE);
		}
		if(getIntent().getBooleanExtra("show_bottom", false)){
			WUtils.initBottomTabUI(this);
		}else {
			View view =findViewById(R.id.hlv);
			if(view!=null){
				view.setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Set here rather than in onCreate, so a value a subclass assigns during onCreate is the
		// one used.
		mWebViewActivityPlugin.setHandleTelUrl(mHandleTelUrl);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_webview;
		baseAttribute.mSetContentView = false;
		baseAttribute.mTitleText = getIntent().getStringExtra(EXTRA_TITLE);
		// True when no title extra was given; onReceivedTitle then copies page titles into the
		// title bar.
		mAutoTitle = TextUtils.isEmpty(baseAttribute.mTitleText);
	}
	
	public WebView getWebView(){
		return mWebView;
	}

	/**
	 * Refreshes at once if resumed, otherwise defers the refresh to the next onResume.
	 */
	public void setNeedResumeRefresh() {
		if(isResume()){
			refresh();
		}else{
			mNeedResumeRefresh = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mNeedResumeRefresh){
			mNeedResumeRefresh = false;
			refresh();
		}
	}
	
	protected void onInitWebView() {
		WUtils.initWebView(mWebView);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); 
		// 开启 DOM storage API 功能
	    mWebView.getSettings().setDomStorageEnabled(true);
	   // 开启 database storage API 功能
	    mWebView.getSettings().setDatabaseEnabled(true);
	    mWebView.getSettings().setAppCacheEnabled(true);
	    mWebView.getSettings().setJavaScriptEnabled(true);
	   
	    File cacheDir = getCacheDir();

        if (cacheDir != null)
        {
	        // Database and app cache share one "webcache" folder under the app cache dir.
	        String cacheDirPath = cacheDir.getAbsolutePath() + File.separator + "webcache";
	        mWebView.getSettings().setDatabasePath(cacheDirPath);
	        mWebView.getSettings().setAppCachePath(cacheDirPath);
        }
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView history and leaves the activity only when there is none
		// left.
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * 处理页面向下拉刷新操作
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		refresh();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
		
	}

	private WebChromeClient mWebChromeClient = new WebChromeClient(){
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			SimpleWebViewActivity.this.onReceivedTitle(view,title);
		}
		
	};
	/**
	 * Acts only in auto-title mode and tolerates a missing title view.
	 */
	protected void onReceivedTitle(WebView view, String title){
		if(mAutoTitle){
			if(mTextViewTitle != null){
				mTextViewTitle.setText(title);
			}
		}
	}
	
	
	private WebViewClient mWebViewClient = new WebViewClient(){
		
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return onOverrideUrlLoading(url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Dismisses every progress dialog, which pairs with the one shown in onPageStarted for
			// each load.
			onHandlePageFinish();
			getBaseScreen().dismissAllXProgressDialog();
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mLastLoadTime = SystemClock.elapsedRealtime();
			showXProgressDialog();
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			mIsReceivedError = true;
			onHandlePageError();
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {  
			// Cancelling stops any load whose certificate fails.
			handler.cancel();
		}
	};
	/**
	 * Returning true means an external app was started and the WebView does not load the URL.
	 * False keeps the load in the WebView, including when startActivity throws. The intent-URI
	 * branches clear component and selector and add the BROWSABLE category, so the system resolves
	 * only against browsable activities. The last branch needs API above 23 and the lowercase
	 * "startapp" anywhere in the URL.
	 */
	protected boolean onOverrideUrlLoading(String url){
		if(url.startsWith("alipays://platformapi/startApp?") || url.startsWith("weixin://wap/pay?")){
			try {
				Intent intent = new Intent();         
				intent.setAction(Intent.ACTION_VIEW);    
				Uri uri = Uri.parse(url);
				intent.setData(uri);  
				startActivity(intent);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}else if(url.contains("platformapi/startapp")){
			try {
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);       
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} 
		}else if(Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp")){
			try {
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);       
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} 
			
		}else{
			return false;
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// On success the stored failure parameters are cleared. The returned String replaces mUrl,
		// the return value at index 1 becomes the POST body, and the dialog shown here is
		// dismissed at the next page finish through mHasGetUrl.
		if(event.getEventCode() == WQEventCode.Http_GetWebViewUrl){
			if(event.isSuccess()){
				mGetWebUrlEventParams = null;
				showXProgressDialog();
				mHasGetUrl = true;
				mUrl = event.findReturnParam(String.class);
				mLoadWebUrlParams = (String) event.getReturnParamAtIndex(1);
				doLoadCurrentUrl();
			}else{
				// Keeps the parameters so that refresh can retry the lookup.
				mGetWebUrlEventParams = event.getParams();
				mViewFailContent.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Reads the failure content's visibility rather than mIsReceivedError. It is true after a
	 * failed lookup or page error until refresh or reload hides the content.
	 */
	public boolean isReceivedError(){
		return mViewFailContent.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Before any page has started, mLastLoadTime is 0, so this returns the full elapsedRealtime.
	 */
	public long getLoadTimeElapsed(){
		return SystemClock.elapsedRealtime() - mLastLoadTime;
	}
	
	protected void onHandlePageFinish() {
		if(mHasGetUrl){
			dismissXProgressDialog();
			mHasGetUrl = false;
		}
		// If the failure content is still visible, for example after an error during this load,
		// the whole panel stays; otherwise it is hidden.
		if(isReceivedError()){
			onHandlePageError();
		}else{
			mViewFail.setVisibility(View.GONE);// 页面刷新成功
		}
		// Reports the WebView's current URL, with an empty first argument and empty params, after
		// every finish.
		TrafficManager.update("", mWebView.getUrl(), new RequestParams());
	}
	
	protected void onHandlePageError(){
		mViewFail.setVisibility(View.VISIBLE);
		mViewFailContent.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btnBack){
			if(mWebView.canGoBack()){
				mWebView.goBack();
			}else{
				mToastManager.show(getString(R.string.web_goback_disallowed));
			}
		}else if(id == R.id.btnForward){
			if(mWebView.canGoForward()){
				mWebView.goForward();
			}else{
				mToastManager.show(getString(R.string.web_goForward_disallowed));
			}
		}else if(id == R.id.btnReload){
			// Clears the error state like refresh does, but reloads the WebView's current page
			// rather than mUrl and never repeats a lookup.
			mIsReceivedError = false;
			mViewFailContent.setVisibility(View.GONE);
			mWebView.reload();
		}else if(id == R.id.btnOpen){
			try {
				// Opens mUrl, the requested or resolved address, rather than the WebView's current
				// page; a failure to start an activity shows a toast.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
			} catch (Exception e) {
				mToastManager.show(R.string.toast_no_browser);
			}
		}else if(id == R.id.btnFailRefresh){
			refresh();
		}else if(id == R.id.btnFailExitFullScreen){
			finish();
		}
	}
	
	/**
	 * Final, so the error reset always happens before the overridable onRefresh.
	 */
	public final void refresh(){
		mIsReceivedError = false;
		mViewFailContent.setVisibility(View.GONE);
		onRefresh();
	}
	
	protected void onRefresh(){
		if(mGetWebUrlEventParams == null){
			doLoadCurrentUrl();
		}else{
			pushEvent(WQEventCode.Http_GetWebViewUrl, mGetWebUrlEventParams);
		}
	}
	
	protected void doLoadCurrentUrl(){
		if(mLoadWebUrlParams == null){
			mWebView.loadUrl(mUrl);
		}else{
			// String.getBytes encodes the body in the platform default charset.
			mWebView.postUrl(mUrl, mLoadWebUrlParams.getBytes());
		}
	}
	
}
