package com.garbenor.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * BridgeWebView 的页面回调：jsbridge:// 地址交给 WebView 的处理器，其余地址由 shouldOverrideUrl 决定。
 */
public class BridgeViewClient extends WebViewClient {

	protected BridgeWebView mWebView;

	public BridgeViewClient(BridgeWebView webView) {
		mWebView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(mWebView.handleBridgeUrl(url)){
			return true;
		}
		return shouldOverrideUrl(url);
	}

	/**
	 * @return true 时不在本 WebView 中打开该地址
	 */
	protected boolean shouldOverrideUrl(String url) {
		return false;
	}
}
