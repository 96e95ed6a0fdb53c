package com.garbenor.waiqing.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Taps on pictures in a web page go to the OnOpenImageListener (to view them large): after each
 * page loads every img gets a click handler, which passes back this picture and the addresses of
 * all pictures on the page.
 */
public class OpenImageJavascriptInterface extends ActivityPlugin<WebViewActivity> 
	implements WebViewActivity.WebLoadPageFinishPlugin{

	public static interface OnOpenImageListener{
		public void onOpenImage(String url,ArrayList<String> urls);
	}

	static final String JsName = "imagelistener";

	/**
	 * This plugin of the screen, made and registered when there is none.
	 */
	public static OpenImageJavascriptInterface get(WebViewActivity activity){
		// The tag, keyed by class name, keeps one instance per screen, so the plugin and the
		// JavaScript interface are added only once.
		OpenImageJavascriptInterface i = (OpenImageJavascriptInterface)activity.getIdTag(OpenImageJavascriptInterface.class.getName());
		if(i == null){
			i = new OpenImageJavascriptInterface();
			activity.registerPlugin(i);
			activity.setIdTag(OpenImageJavascriptInterface.class.getName(), i);
			// The page reaches this object as window.imagelistener.
			activity.getWebView().addJavascriptInterface(i, JsName);
		}
		return i;
	}

	private OnOpenImageListener mListener;

	public OpenImageJavascriptInterface setOnOpenImageListener(OnOpenImageListener listener){
		mListener = listener;
		return this;
	}

	@Override
	public void onHandlePageFinish(String url) {
		WebView webView = mActivity.getWebView();
		// This runs again after every page finish and sets fresh onclick handlers. The addresses
		// are joined with a newline here and split on it in openImage.
		webView.loadUrl("javascript:(function(){"
				+ "var imgs=document.getElementsByTagName('img');var srcs=[];"
				+ "for(var i=0;i<imgs.length;i++){srcs.push(imgs[i].src);}"
				+ "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){"
				+ "window." + JsName + ".openImage(this.src,srcs.join('\\n'));}}})()");
	}

	@JavascriptInterface
	public void openImage(final String url,final String urls){
		// The WebView calls JavaScript interface methods on a background thread, so the listener
		// is moved to the UI thread.
		WQApplication.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if(mListener != null){
					// An empty urls string gives a list holding one empty string.
					mListener.onOpenImage(url, new ArrayList<String>(Arrays.asList(urls.split("\n"))));
				}
			}
		});
	}
}
