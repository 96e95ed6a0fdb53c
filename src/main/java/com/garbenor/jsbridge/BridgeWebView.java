package com.garbenor.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 支持网页与本地互相调用的 WebView。
 * 网页调用本地：打开 jsbridge://处理名?data=数据&callbackId=编号，由 BridgeViewClient 交给登记的处理器；
 * 处理器的回复和本地主动调用都以 window.JsBridge._handleMessage({...}) 送回网页。
 */
public class BridgeWebView extends WebView {

	public static final String SCHEME = "jsbridge";

	public interface BridgeHandler{
		/**
		 * @param data 网页传来的数据
		 * @param function 用来回复网页，可为 null（网页不要回复时）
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
	 * 调用网页里登记的处理器。
	 */
	public void callHandler(String handlerName, String data){
		sendToWeb("handlerName", handlerName, data);
	}

	private void sendToWeb(String key, String value, String data){
		JSONObject message = new JSONObject();
		try {
			message.put(key, value);
			message.put("data", data);
		} catch (Exception e) {
			return;
		}
		loadUrl("javascript:window.JsBridge&&window.JsBridge._handleMessage(" + message.toString() + ");");
	}

	/**
	 * 处理网页发来的 jsbridge:// 地址；不是本协议的地址返回 false。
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
		return true;
	}
}
