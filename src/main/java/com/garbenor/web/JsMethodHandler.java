package com.garbenor.web;

import com.garbenor.jsbridge.BridgeWebView;

/**
 * 通过 BridgeWebView 调用网页里同名的处理器。
 */
public class JsMethodHandler implements JsMethod {

	private BridgeWebView mWebView;

	public JsMethodHandler(BridgeWebView webView){
		mWebView = webView;
	}

	@Override
	public void onPrintSuccess(String result) {
		mWebView.callHandler("onPrintSuccess", result);
	}
}
