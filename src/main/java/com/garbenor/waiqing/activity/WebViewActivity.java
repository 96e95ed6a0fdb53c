/*
 * Shows either a web address or an HTML string in a WebView, with an optional
 * back/forward/reload/open tab bar, a close button and a failure panel. onCreate reads the intent
 * extras, registers a plugin built around the WebView with mWebViewClient as its delegate, and
 * starts the first load. The client's callbacks then drive the progress dialog, the failure panel
 * and the page-finish plugins. The address can also arrive through an Http_GetWebViewUrl event; it
 * is loaded by POST when the event also returns a parameter string. refresh either reloads that
 * current target or, after a failed fetch, pushes the event again with its saved parameters.
 */
package com.garbenor.waiqing.activity;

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
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.waiqing.TrafficManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.ui.WebViewActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<WebView>{
	
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	
	/**
	 * Does nothing when context is null or url is empty, so callers need no checks of their own;
	 * only the url extra is set, so the page opens with the close button and no tab bar.
	 */
	public static void launch(Context context,String url){
		if(context != null && !TextUtils.isEmpty(url)){
			Intent it = new Intent(context,WebViewActivity.class);
			it.putExtra(EXTRA_URL, url);
			context.startActivity(it);
		}
	}
	
	protected WebView mWebView;
	protected String mUrl;
	protected boolean mHasTab = false;
	private boolean mHasGetUrl;
	protected long mLastLoadTime;
	
	protected View mTitleViewRight;
	
	protected View mViewFail;
	protected View mViewFailContent;
	protected View mBtnFailExitFullScreen;
	protected boolean mIsReceivedError;
	
	protected boolean mHandleBackPress;//是否在webview 存在上一页的时候返回上一页
	protected boolean mAutoTitle;
	
	protected boolean mHandleTelUrl = true;
	
	private WebViewActivityPlugin mWebViewActivityPlugin;
	
	private boolean mNeedResumeRefresh;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mIsShowChatRoomBar = false;
		super.onCreate(savedInstanceState);
		
		mUrl = getIntent().getStringExtra(EXTRA_URL);
		// The close button is added only for a plain address load without the bottom tab UI;
		// either extra being true leaves mTitleViewRight null.
		if(!getIntent().getBooleanExtra("loaddata", false)//处理显示关闭按钮
				&& !getIntent().getBooleanExtra("show_bottom", false)){
			mTitleViewRight = addTextButtonInTitleRight(R.string.close);
		}
		
		// no net status
		mViewFail = findViewById(R.id.viewFail);
		mViewFailContent = findViewById(R.id.viewFailContent);
		// Hidden at start; its visibility is the flag that isReceivedError reads, so it must start
		// as GONE.
		mViewFailContent.setVisibility(View.GONE);
		
		mBtnFailExitFullScreen = findViewById(R.id.btnFailExitFullScreen);
		mBtnFailExitFullScreen.setOnClickListener(this);
		findViewById(R.id.btnFailRefresh).setOnClickListener(this);
		//处理全屏状态
		if((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0){
			mBtnFailExitFullScreen.setVisibility(View.GONE);
		}else{
			mBtnFailExitFullScreen.setVisibility(View.VISIBLE);
		}
		
		//webview加载
		mWebView = (WebView)findViewById(R.id.wb);
		// The plugin keeps its own reference, and onPostCreate later passes it the tel-URL
		// setting.
		registerPlugin(mWebViewActivityPlugin = new WebViewActivityPlugin(mWebView)
				.setWebViewClientDelegate(mWebViewClient));
		mWebView.setWebChromeClient(mWebChromeClient);
		
		// Runs before the first load, so settings chosen by subclasses apply to the initial page.
		onInitWebView();
		
		if(!TextUtils.isEmpty(mUrl)){
			// With "loaddata", mUrl holds HTML markup, not an address, and the server info URL
			// serves as its base (none when no server info is known).
			if(getIntent().getBooleanExtra("loaddata", false)){
				loadHtmlContent();
			}else{
				if(!mUrl.startsWith("http")){
					mUrl = "http://" + mUrl;
				}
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
		}else{
			View hlv = findViewById(R.id.hlv);
			if(hlv != null){
				hlv.setVisibility(View.GONE);
			}
		}
	}
	
	public WebView getWebView(){
		return mWebView;
	}
	public View getTitleViewRight(){
		return mTitleViewRight;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Read here rather than in onCreate, so a subclass can change mHandleTelUrl during its own
		// onCreate and still have the value take effect.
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
		// With no title extra, mAutoTitle becomes true, and the chrome client then copies each
		// page's own title into the title bar.
		baseAttribute.mTitleText = getIntent().getStringExtra(EXTRA_TITLE);
		mAutoTitle = TextUtils.isEmpty(baseAttribute.mTitleText);
	}
	
	/**
	 * Refreshes at once when the activity is in the foreground; otherwise the refresh is deferred
	 * to the next onResume, which runs it only once.
	 */
	public void setNeedResumeRefresh(){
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
	
	protected void onInitWebView(){
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setDomStorageEnabled(true);
		if(Build.VERSION.SDK_INT >= 21){
			// Lets an https page load some http content on Android 5.0 and later; older versions
			// have no such setting and keep their default.
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
		WUtils.initWebView(mWebView);
	}

	public static Bundle buildLaunchBundle(String url,boolean hasTab){
		// Leaves the title null and loaddata false; neither overload sets show_bottom.
		return buildLaunchBundle(url, null, false, hasTab);
	}
	public static Bundle buildLaunchBundle(String url,String title,boolean loadData, boolean hasTab){
		Bundle b = new Bundle();
		b.putString(EXTRA_URL, url);
		b.putString(EXTRA_TITLE, title);
		b.putBoolean("loaddata", loadData);
		b.putBoolean("hastab", hasTab);
		
		return b;
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		finish();
	}
	@Override
	public void onBackPressed() {
		// mHandleBackPress is false unless a subclass sets it. When set, back steps through the
		// WebView history, but not while the failure content is showing, so the user is not
		// returned into a broken page.
		if(mHandleBackPress){
			if(mWebView.canGoBack() && !isReceivedError()){
				 mWebView.goBack();
			}else{
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}
	protected void onBackPressedWeb(){
		finish();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		refresh();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {}
	
	private WebChromeClient mWebChromeClient=new WebChromeClient(){
		@Override
	    public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// mTextViewTitle is checked for null because the title bar may not exist in this
			// layout.
			if(mAutoTitle && mTextViewTitle != null){
				mTextViewTitle.setText(title);
			}
		}
	};
	private WebViewClient mWebViewClient = new WebViewClient(){
		public boolean shouldOverrideKeyEvent(WebView view,
				KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return onOverrideUrlLoading(url);
		}
		
		public void onPageFinished(WebView view, String url) {
			onHandlePageFinish(url);
			// Closes every progress dialog, including the one opened in onPageStarted, once any
			// page finishes.
			getBaseScreen().dismissAllXProgressDialog();
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Stamps the start of each navigation so getLoadTimeElapsed can measure it.
			mLastLoadTime = SystemClock.elapsedRealtime();
			showXProgressDialog();
		}

		/**
		 * 重定向错误视图
		 */
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			mIsReceivedError = true;
			onHandlePageError();
		}
		
		/**
		 * https ssl证书问题对应处理
		 */
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Aborts any load that hits a certificate error instead of going on; the page then
			// ends as a failed load.
			handler.cancel();
		}
	};

	/**
	 * Every registered plugin of this type is called at the end of onHandlePageFinish, after the
	 * failure panel has been updated.
	 */
	public static interface WebLoadPageFinishPlugin extends ActivityBasePlugin{
		void onHandlePageFinish(String url);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == WQEventCode.Http_GetWebViewUrl){
			if(event.isSuccess()){
				// Clearing the saved parameters makes later refreshes reload this fetched address
				// instead of fetching it again.
				mGetWebUrlParams = null;
				showXProgressDialog();
				mHasGetUrl = true;
				mUrl = event.findReturnParam(String.class);
				// A non-null second return value switches doLoadCurrentUrl to posting this string
				// as the request body.
				mGetUrlParamString = (String)event.getReturnParamAtIndex(1);
				doLoadCurrentUrl();
			}else{
				// The failed request's parameters are kept so onRefresh can push the same event
				// again.
				mGetWebUrlParams = event.getParams();
				mViewFailContent.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public boolean isReceivedError(){
		// Based on the failure content's visibility rather than on mIsReceivedError, so it reports
		// whatever the user is currently seeing.
		return mViewFailContent.getVisibility() == View.VISIBLE;
	}
	public long getLoadTimeElapsed(){
		// Milliseconds since the last page start, on the monotonic elapsedRealtime clock. Before
		// any page has started, mLastLoadTime is 0, so the result is the time since boot.
		return SystemClock.elapsedRealtime() - mLastLoadTime;
	}
	
	protected void onHandlePageFinish(String url){
		// mHasGetUrl is set only after an event-driven fetch; it makes the first page finish close
		// that fetch's dialog and is then cleared.
		if(mHasGetUrl){
			dismissXProgressDialog();
			mHasGetUrl = false;
		}
		
		// An error reported during this load keeps the failure panel showing; otherwise the whole
		// panel is hidden.
		if(isReceivedError()){
			onHandlePageError();
		}else{
			mViewFail.setVisibility(View.GONE);
		}
		
		TrafficManager.update("", mWebView.getUrl(),new RequestParams());
		
		for(WebLoadPageFinishPlugin plugin : getPlugins(WebLoadPageFinishPlugin.class)){
			plugin.onHandlePageFinish(url);
		}
	}
	
	protected void onHandlePageError(){
		mViewFail.setVisibility(View.VISIBLE);
		mViewFailContent.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnBack){
			if(mWebView.canGoBack()){
				mWebView.goBack();
			}else{
				mToastManager.show(getString(R.string.web_goback_disallowed));
			}
		}else if(v.getId() == R.id.btnForward){
			if(mWebView.canGoForward()){
				mWebView.goForward();
			}else{
				mToastManager.show(getString(R.string.web_goForward_disallowed));
			}
		}else if(v.getId() == R.id.btnReload){
			mIsReceivedError = false;
			mViewFailContent.setVisibility(View.GONE);
			mWebView.reload();
		}else if(v.getId() == R.id.btnOpen){
			try{
				// Passes mUrl to an external viewer; when no installed app can handle it, the
				// exception falls through to a toast.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
			}catch (Exception e) {
				mToastManager.show(R.string.toast_no_browser);
			}
		}else if(v.getId() == R.id.btnFailRefresh){
			refresh();
		}else if(v.getId() == R.id.btnFailExitFullScreen){
			finish();
		}
	}
	
	/**
	 * Final so the reset of the error state always happens; subclasses change the reload itself
	 * through onRefresh.
	 */
	public final void refresh(){
		mIsReceivedError = false;
		mViewFailContent.setVisibility(View.GONE);
		onRefresh();
	}
	
	protected void onRefresh(){
		// Null means no fetch of the address has failed, so the current target is loaded directly.
		if(mGetWebUrlParams == null){
			doLoadCurrentUrl();
		}else{
			pushEvent(WQEventCode.Http_GetWebViewUrl, mGetWebUrlParams);
		}
	}
	
	private void loadHtmlContent(){
		try {
			ServerInfo si = WQApplication.requestGetServerInfo();
			// With no server info, the base URL is null, so relative links in the markup have no
			// host to resolve against. A failure is only logged, and the view stays as it was.
			mWebView.loadDataWithBaseURL(si == null ? null : si.url,
					mUrl,"text/html", "utf-8", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Object[] mGetWebUrlParams;
	private String mGetUrlParamString;
	protected void doLoadCurrentUrl(){
		if(mGetUrlParamString == null){
			if(getIntent().getBooleanExtra("loaddata", false)){
				loadHtmlContent();
			}else{
				mWebView.loadUrl(mUrl);
			}
		}else{
			// Sends the parameter string's bytes in the platform's default charset as the body of
			// a POST to mUrl.
			mWebView.postUrl(mUrl,mGetUrlParamString.getBytes());
		}
	}
	/**
	 * 重定向
	 * @param url
	 * @return true 为不需要重定向
	 */
	protected boolean onOverrideUrlLoading(String url) {
		
		// Returning false lets the WebView load every link itself; subclasses return true for a
		// URL they handle on their own.
		return false;
	}
}
