/*
 * Web view screen with a title bar that closes itself when navigation reaches one of two fixed
 * address prefixes, reporting success for one of them.
 */
package com.garbenor.waiqing.xunfang.casex.singature;

import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.activity.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SignWebViewActivity extends WebViewActivity {
	private String loadurl;
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = true;
	}
	@Override
	protected boolean onOverrideUrlLoading(String str) {
		try {
			// Decoded so the prefix checks match encoded links; kept for the page-finish check.
			loadurl=URLDecoder.decode(str,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(loadurl.startsWith("http://www.back.com")){
			finish();
			return true;
		}
		return super.onOverrideUrlLoading(str);
	}
	@Override
	protected void onHandlePageFinish(String str) {
		super.onHandlePageFinish(str);
		if(!TextUtils.isEmpty(loadurl)){
			// Checks the last intercepted address, not the finished page's own.
			if(loadurl.startsWith("http://www.interceptor.com/?param=")){
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
