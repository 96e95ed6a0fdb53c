/*
 * Shows the privacy policy in the inherited web view under its own layout, with decline and agree
 * buttons, and hands the choice back as the activity result before closing.
 */
package com.garbenor.socialgov.login;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.utils.WUtils;

public class PrivacyViewActivity extends WebViewActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.tvNo).setOnClickListener(this);
		findViewById(R.id.tvYes).setOnClickListener(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// This layout must contain tvNo, tvYes, layoutBtn and viewTitle, because onCreate,
		// onPostCreate and onHandlePageFinish look them up by id.
		baseAttribute.mActivityLayoutId = R.layout.login_privacy_view_activity;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getTextViewTitle().setTextColor(WUtils.getColor(R.color.normal_black));
		findViewById(R.id.viewTitle).setBackgroundColor(WUtils.getColor(R.color.web_bg_color));
		View view = getTitleViewRight();
		if(view != null){
			view.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onHandlePageFinish(String url) {
		super.onHandlePageFinish(url);
		// The button row appears only after a page finishes without a reported error, so a failed
		// load leaves nothing to accept.
		findViewById(R.id.layoutBtn).setVisibility(isReceivedError() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tvNo){
			setResult(false);
		}else if(id == R.id.tvYes){
			setResult(true);
		}else{
			super.onClick(v);
		}
	}

	/**
	 * Agree maps to RESULT_OK and decline to RESULT_CANCELED; finishing right after delivers that
	 * code to the caller.
	 */
	private void setResult(boolean agree) {
		setResult(agree ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
	
	
	
}
