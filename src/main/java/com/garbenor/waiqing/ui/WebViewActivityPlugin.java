/*
 * Hosts a WebView inside a BaseActivity as a plugin. It installs its own WebViewClient, which
 * filters link clicks and forwards every other callback to a replaceable delegate. It hands file
 * downloads to the system DownloadManager and opens each finished file when the completion
 * broadcast arrives. A URL can also be loaded as a POST: requestPostLoadurl pushes an event whose
 * runner moves the query string into a form body, and onActivityEventEnd posts that body or falls
 * back to a plain load. onAttachActivity wires the client and registers the receiver, and
 * onDestroy unregisters it, so the two must pair.
 */
package com.garbenor.waiqing.ui;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.http.GetWebViewUrlRunner;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class WebViewActivityPlugin extends ActivityPlugin<BaseActivity> implements BaseActivity.OnActivityEventEndPlugin,DownloadListener{

	private WebView mWebView;
	private WebViewClient mWebViewClient;
	/**
	 * One code serves three places: the runner is registered under it, requestPostLoadurl pushes
	 * it, and onActivityEventEnd matches on it.
	 */
	private String mPostUrlHandleEventCode = "post_url_handle";
	private boolean mUseHttps;
	/**
	 * Read on every callback, so it can be swapped at any time; onAttachActivity puts in a plain
	 * WebViewClient if none was set, so the forwarding calls have a target.
	 */
	private WebViewClient mWebViewClientDelegate;
	private boolean mHandleTelUrl;
	private DownloadCompleteReceiver mDownloadCompleteReceiver;
	
	public WebViewActivityPlugin(WebView webView) {
		mWebViewClient = new WebViewClient(){
			
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return mWebViewClientDelegate.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				XApplication.getLogger().info("url:" + url);
				// tel: links are always consumed, so the WebView never tries to load them; the
				// dialer opens only when mHandleTelUrl is set, and substring(4) strips the scheme,
				// so "tel:123" dials "123".
				if(url.startsWith("tel:")){//dialer handle
					if(mHandleTelUrl){
						SystemUtils.callPhone(mActivity, url.substring(4));
					}
					return true;
				}
				// The first plugin that returns true stops both the search and the load; the
				// delegate below is asked only if none claims the URL.
				for(WebUrlOverrideActivityPlugin p : mActivity.getPlugins(WebUrlOverrideActivityPlugin.class)){
					if(p.onOverrideUrlLoading(url)){
						return true;
					}
				}
				
				if(mWebViewClientDelegate.shouldOverrideUrlLoading(view, url)){
					return true;
				}
				// No one claimed the URL, so the stock WebViewClient behaviour applies.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mWebViewClientDelegate.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mWebViewClientDelegate.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				mWebViewClientDelegate.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				mWebViewClientDelegate.onLoadResource(view, url);
			}

			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return mWebViewClientDelegate.shouldInterceptRequest(view, url);
			}

			@Override
			public void onTooManyRedirects(WebView view, Message cancelMsg,
					Message continueMsg) {
				mWebViewClientDelegate.onTooManyRedirects(view, cancelMsg, continueMsg);
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				mWebViewClientDelegate.onFormResubmission(view, dontResend, resend);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				mWebViewClientDelegate.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				mWebViewClientDelegate.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				mWebViewClientDelegate.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				mWebViewClientDelegate.onUnhandledKeyEvent(view, event);
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale,
					float newScale) {
				mWebViewClientDelegate.onScaleChanged(view, oldScale, newScale);
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedLoginRequest(WebView view, String realm,
					String account, String args) {
				mWebViewClientDelegate.onReceivedLoginRequest(view, realm, account, args);
			}
			
			
		};
		
		mWebView = webView;
		
		// Both runners go to the global event manager, so pushed events from requestPostLoadurl
		// and the refresh plugin have something to run them.
		AndroidEventManager.getInstance().registerEventRunner(
				WQEventCode.Http_GetWebViewUrl, new GetWebViewUrlRunner());
		
		AndroidEventManager.getInstance().registerEventRunner(
				mPostUrlHandleEventCode, new PostUrlHandleRunner());
	}
	
	public WebViewActivityPlugin setWebViewClientDelegate(WebViewClient d){
		mWebViewClientDelegate = d;
		return this;
	}
	
	public WebViewActivityPlugin setHandleTelUrl(boolean handle){
		mHandleTelUrl = handle;
		return this;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		if(mWebViewClientDelegate == null){
			mWebViewClientDelegate = new WebViewClient();
		}
		
		WUtils.initWebView(mWebView);
		mWebView.setWebViewClient(mWebViewClient);
		// Any link the WebView treats as a download now reaches onDownloadStart instead of being
		// loaded.
		mWebView.setDownloadListener(this);
		
		mDownloadCompleteReceiver = new DownloadCompleteReceiver();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered against the activity, so onDestroy must unregister it from the same activity.
		activity.registerReceiver(mDownloadCompleteReceiver, intentFilter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(mDownloadCompleteReceiver);
	}
	
	public void requestPostLoadurl(String url){
		// The URL is the event's only parameter; the result comes back through onActivityEventEnd.
		mActivity.pushEvent(mPostUrlHandleEventCode, url);
	}
	
	@Override
	public void onActivityEventEnd(Event event) {
		if(event.isEventCode(mPostUrlHandleEventCode)){
			if(event.isSuccess()){
				// Index 0 is the URL with its query cut off and index 1 the encoded form body, in
				// the order PostUrlHandleRunner adds them.
				String url = event.findReturnParam(String.class);
				String postData = (String) event.getReturnParamAtIndex(1);
				mWebView.postUrl(url, postData.getBytes());
			}else{
				// Reached when the runner did not mark success, for example when the host differs
				// from the server host; the original URL, query included, is then loaded as a
				// normal GET.
				String url = event.findParam(String.class);
				mWebView.loadUrl(url);
			}
		}else if(event.getEventCode() == WQEventCode.Http_GetWebViewUrl){
			if(event.isSuccess()){
				String url = event.findReturnParam(String.class);
				// Only sets the flag on an https result; a later http result does not clear it.
				if(url.startsWith("https")){
					mUseHttps = true;
				}
			}
		}
	}
	
	private void downloadBySystem(final String url, final String contentDisposition, final String mimetype){
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(WUtils.getString(R.string.app_name));
		request.setDescription(WUtils.getString(R.string.downloading_click));
		request.allowScanningByMediaScanner();
		
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);  
		// setAllowedOverMetered exists only from API 16, hence the version guard.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
		    request.setAllowedOverMetered(true);
		}
		request.setVisibleInDownloadsUi(true);  
		request.setAllowedOverRoaming(true);
		// The name comes from Content-Disposition if present, else from the URL path and MIME
		// type, and the file lands in the public Downloads folder.
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
		// The returned download id is not kept; the receiver learns of completion only through the
		// broadcast.
		downloadManager.enqueue(request);
		ToastManager.getInstance().show(R.string.downloading);
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		downloadBySystem(url, contentDisposition, mimetype);
	}
	
	private class DownloadCompleteReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
            // Receives only DOWNLOAD_COMPLETE for the plugin's own receiver, but still rechecks
            // the action and a null intent.
            if (intent == null) {  
                return;  
            }  
        	String action = intent.getAction();  
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {  
                // -1 when the extra is absent.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);  
                DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            	String mimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);  
                // getUriForDownloadedFile gives null for a failed or unknown download, and then
                // nothing is opened.
                if (uri != null) {  
                    try {  
                    	Intent intent2 = new Intent();  
                    	intent2.setAction(Intent.ACTION_VIEW);  
                    	// 参数1 参数2 位置必须不能反  
                    	intent2.setDataAndType(uri, TextUtils.isEmpty(mimeType)?"*/*":mimeType);
                    	// The receiver's context need not be an activity, and starting an activity
                    	// from a non-activity context requires NEW_TASK.
                    	intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    	intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    	intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    	context.startActivity(intent2);
                    	// Returning here means the install path below runs only when startActivity
                    	// throws, such as when no app handles the type.
                    	return;
                    } catch (Exception e) {  
                        e.printStackTrace();  
                    }  
                	try {
                		// Fallback treats the URI's path as a local file and hands it to
                		// SystemUtils.install; any failure is only logged.
                		SystemUtils.install(context,new File(uri.getPath()));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
                }  
            } 
		}
	}
	
	
	private static class PostUrlHandleRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			String url = event.findParam(String.class);
			List<NameValuePair> params = URLEncodedUtils.parse(new URI(url), "utf-8");
			RequestParams requestParams = new RequestParams();
			for(NameValuePair param : params){
				requestParams.add(param.getName(), param.getValue());
			}
			
			// Taken from the full URL so the query can be cut off below.
			int index = url.indexOf("?");
			addUrlCommonParams(event, url, requestParams);
			
			ServerInfo info = WQApplication.requestGetServerInfo();
			URL url_server = new URL(info.url);
			URL url_event = new URL(url);
			// Success is set only when the URL's host equals the server host from
			// requestGetServerInfo; otherwise no result is added here and onActivityEventEnd loads
			// the URL directly.
			if(url_server.getHost().equals(url_event.getHost())){
				event.addReturnParam(index>0?url.substring(0, index):url);
				event.addReturnParam(URLEncodedUtils.format(requestParams.getParamsList(), "UTF-8"));
				event.setSuccess(true);
			}
		}
		
	}
}
