package com.garbenor.web;

import android.graphics.Bitmap;

import com.garbenor.jsbridge.BridgeViewClient;
import com.garbenor.jsbridge.BridgeWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the progress bar when a page starts loading, runs it to 100% and hides it when loading
 * ends.
 */
public class ProgressWebViewClient extends BridgeViewClient {

	private WebProgress mProgressBar;

	public ProgressWebViewClient(BridgeWebView webView) {
		super(webView);
	}

	public void setProgressBar(WebProgress progressBar){
		mProgressBar = progressBar;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The progress bar is optional. Without one, both callbacks only run the base behaviour.
		if(mProgressBar != null){
			// 0 makes the bar visible, since setWebProgress shows it below 100.
			mProgressBar.setWebProgress(0);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if(mProgressBar != null){
			// 100 hides the bar (GONE).
			mProgressBar.setWebProgress(100);
		}
	}
}
