package com.garbenor.web;

import com.garbenor.jsbridge.BridgeWebView;

/**
 * Calls the handler of the same name in the page through the BridgeWebView.
 */
public class JsMethodHandler implements JsMethod {

	private BridgeWebView mWebView;

	public JsMethodHandler(BridgeWebView webView){
		mWebView = webView;
	}

	@Override
	public void onPrintSuccess(String result) {
		// The name must match the handler the page registers. The result goes as its data string.
		mWebView.callHandler("onPrintSuccess", result);
	}
}
