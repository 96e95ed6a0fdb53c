/*
 * Shows a security setup guide in a web view without tabs, fetching the page address from the
 * server for the package passed as "pkg". Back steps through web history before leaving.
 */
package com.garbenor.waiqing.activity.main;

import android.os.Bundle;

import com.garbenor.core.BaseActivity.BaseAttribute;
import com.garbenor.core.R;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class SecurityGuideActivity extends WebViewActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are placed before super.onCreate so the web view base reads them during its
		// setup.
		getIntent().putExtra("hastab", false);
		getIntent().putExtra("title", getString(R.string.home_common_auto_start_guide));
		super.onCreate(savedInstanceState);
		
		Map<String, Object> params = new HashMap<String, Object>();
		// The "pkg" extra is sent as "packet" with the "/fun/security" path.
		params.put("packet", getIntent().getStringExtra("pkg"));
		pushEvent(WQEventCode.Http_GetWebViewUrl, params, "/fun/security");
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
	}

	@Override
	public void onBackPressed() {
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			super.onBackPressed();
		}
	}
}
