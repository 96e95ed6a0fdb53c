/*
 * Shows a web page without a title bar and hands the back key to the page. Unless loading failed,
 * a back press runs the page's callback_client_back_button_click script instead of leaving. The
 * page closes the screen itself by calling closeActivity on the object exposed to JavaScript as
 * AndroidWebView.
 */
package com.garbenor.waiqing.assistant;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.garbenor.assistant.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.activity.WebViewActivity;

public class WebActivity extends WebViewActivity {
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mHasTitle = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView.addJavascriptInterface(new JsInterface(WebActivity.this), "AndroidWebView");
		AssistantUtil.setStatusBar(this, getResources().getColor(R.color.themecolor_title));
	}
	
	@Override
	public void onBackPressed() {
		if(isReceivedError()){//启动报错不回调js，默认关闭
			super.onBackPressed();
		}else{
			bckPressed();
		}
		
	}
	
	private void bckPressed(){
		// evaluateJavascript exists only from API 19, so older devices run the script through a
		// javascript: URL; the returned value is ignored.
		if (Build.VERSION.SDK_INT < 19) {
			mWebView.loadUrl("javascript:callback_client_back_button_click()");
		} else {
			mWebView.evaluateJavascript(
					"javascript:callback_client_back_button_click()",
					new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
						}
					});
		}
		
		
	}
	
	private class JsInterface {
		/**
		 * The context argument is not kept.
		 */
		public JsInterface(Context c) {
		 
		}
		
		@JavascriptInterface
		public void closeActivity() {
			finish();
		}
	}
	
	
	
}
