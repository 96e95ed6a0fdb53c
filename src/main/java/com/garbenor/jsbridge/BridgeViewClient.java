package com.garbenor.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Page callbacks of BridgeWebView: jsbridge:// addresses go to the WebView's handlers,
 * shouldOverrideUrl decides the others.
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
	 * @return true when this WebView does not open the address
	 */
	protected boolean shouldOverrideUrl(String url) {
		return false;
	}
}
