package com.garbenor.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A WebView whose page and the app call each other. The page calls the app by opening
 * jsbridge://handler?data=data&callbackId=number, which BridgeViewClient hands to the registered
 * handler; the handler's answer and the app's own calls go back to the page as
 * window.JsBridge._handleMessage({...}).
 */
public class BridgeWebView extends WebView {

	public static final String SCHEME = "jsbridge";

	public interface BridgeHandler{
		/**
		 * @param data the data the page sent
		 * @param function answers the page; may be null (when the page wants no answer)
		 */
		public void handler(String data, CallBackFunction function);
	}

	public interface CallBackFunction{
		public void onCallBack(String data);
	}

	private final HashMap<String, BridgeHandler> mHandlers = new HashMap<String, BridgeHandler>();

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void registerHandler(String name, BridgeHandler handler){
		mHandlers.put(name, handler);
	}

	public void unregisterHandler(String name){
		mHandlers.remove(name);
	}

	/**
	 * Calls a handler registered in the page.
	 */
	public void callHandler(String handlerName, String data){
		sendToWeb("handlerName", handlerName, data);
	}

	private void sendToWeb(String key, String value, String data){
		JSONObject message = new JSONObject();
		// JSONObject.toString quotes and escapes the strings, so the message is a valid script
		// object literal.
		try {
			message.put(key, value);
			message.put("data", data);
		} catch (Exception e) {
			return;
		}
		// The window.JsBridge&& guard skips the call when the page has not defined JsBridge yet.
		// loadUrl, like other WebView calls, belongs on the UI thread.
		loadUrl("javascript:window.JsBridge&&window.JsBridge._handleMessage(" + message.toString() + ");");
	}

	/**
	 * Handles a jsbridge:// address sent by the page; false for an address of another scheme.
	 */
	public boolean handleBridgeUrl(String url){
		if(url == null || !url.startsWith(SCHEME + "://")){
			return false;
		}
		Uri uri = Uri.parse(url);
		BridgeHandler handler = mHandlers.get(uri.getHost());
		final String callbackId = uri.getQueryParameter("callbackId");
		if(handler != null){
			handler.handler(uri.getQueryParameter("data"), callbackId == null ? null : new CallBackFunction() {
				@Override
				public void onCallBack(String data) {
					sendToWeb("responseId", callbackId, data);
				}
			});
		}
		// true even when no handler is registered, so the WebView never navigates to a jsbridge
		// address.
		return true;
	}
}
