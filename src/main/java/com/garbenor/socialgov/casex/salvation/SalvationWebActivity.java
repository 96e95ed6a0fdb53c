/*
 * Shows a web page and, when allowed, a report button that opens SalvationFillActivity. onCreate
 * appends a com_id query to the url extra before the base activity starts. It then decides the
 * button's visibility and closes this page once a "task/acceptance/edit" event succeeds. Images
 * tapped in the page are routed through onOpenImage to a photo viewer.
 */
package com.garbenor.socialgov.casex.salvation;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.web.OpenImageJavascriptInterface;
import com.garbenor.waiqing.xunfang.ui.XFLookPhotosActivity;

import java.util.ArrayList;

public class SalvationWebActivity extends WebViewActivity implements OpenImageJavascriptInterface.OnOpenImageListener{
	
	public static final String EXTRA_IS_REPORT = "extra_is_report";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String url = getIntent().getStringExtra("url");
		// The extra is rewritten before super.onCreate, so the base class loads the url with
		// com_id; if the server info cannot be read, the url extra stays unchanged.
		try {
			url += "?com_id="+WQApplication.requestGetServerInfo().com_id;
			getIntent().putExtra("url", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		View llReport = findViewById(R.id.llReport);
		// The button defaults to shown when the extra is absent, but only if the
		// "difficult_report" module is present.
		if(getIntent().getBooleanExtra(EXTRA_IS_REPORT, true) && SocialUtils.hasModule("difficult_report")){
			llReport.setVisibility(View.VISIBLE);
			llReport.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SystemUtils.launchActivity(SalvationWebActivity.this, SalvationFillActivity.class);
				}
			});
		}else{
			llReport.setVisibility(View.GONE);
		}
		registerActivityEventHandlerEx("task/acceptance/edit", new BaseActivity.ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity a) {
				// Closes the page after any successful task/acceptance/edit event, such as a
				// report submitted from the fill screen.
				if(event.isSuccess()){
					finish();
				}
			}
		});

	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mActivityLayoutId = R.layout.activity_salvation_web_activity;
	}
	
	@Override
	protected void onInitWebView() {
		super.onInitWebView();
		OpenImageJavascriptInterface.get(this).setOnOpenImageListener(this);
	}
	
	@Override
	public void onOpenImage(String current, ArrayList<String> photos) {
		XFLookPhotosActivity.launch(this, current, photos);
	}
	
	protected boolean onPreTabButtonDoneClicked() {
		// Blocks the done action while the progress dialog is showing.
		return !isXProgressDialogShowing();
	}
	
	
}
