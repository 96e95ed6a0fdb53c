package com.garbenor.web;

import com.garbenor.jsbridge.BridgeWebView;

import org.json.JSONObject;

/**
 * Registers handlers the page can call on the BridgeWebView: getValue returns the JsPlugin's name
 * and value (JSON).
 */
public class JsBridgeHelper {

	private BridgeWebView mWebView;
	private JsPlugin mPlugin;

	public JsBridgeHelper(BridgeWebView webView, JsPlugin plugin){
		mWebView = webView;
		mPlugin = plugin;
	}

	public void init(){
		mWebView.registerHandler("getValue", new BridgeWebView.BridgeHandler() {
			@Override
			public void handler(String data, BridgeWebView.CallBackFunction function) {
				// Without a callback the page expects no answer, so nothing is built.
				if(function != null){
					JSONObject jo = new JSONObject();
					// org.json drops a key whose value is null. A null name or value is therefore
					// missing from the answer, while the page still gets the rest.
					try {
						jo.put("name", mPlugin.getName());
						jo.put("value", mPlugin.getValue());
					} catch (Exception e) {
					}
					function.onCallBack(jo.toString());
				}
			}
		});
	}

	public void destroy(){
		// Counterpart of init; JsPlugin.onDestroy calls it.
		mWebView.unregisterHandler("getValue");
	}
}
