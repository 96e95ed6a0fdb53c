/*
 * Shows a web page without a title bar in the search layout, with a search plugin using the
 * assistant search hint. The window and status bar are painted in the title theme color. The back
 * view simply forwards clicks to onBackPressed.
 */
package com.garbenor.waiqing.assistant;

import android.os.Bundle;
import android.view.View;

import com.garbenor.assistant.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.activity.WebViewActivity;

import net.tsz.afinal.FinalActivity;

public class WebSearchActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandleBackPress = true;
		FinalActivity.initInjectedView(this);
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(
				R.color.themecolor_title));
		AssistantUtil.setStatusBar(this, getResources().getColor(R.color.themecolor_title));
	
		registerPlugin(new WebSearchPlugin(R.string.assistant_search_hint));
		
		// The layout set through mActivityLayoutId must contain a view with id back, or this call
		// fails on a null view.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mHasTitle = false;
		attribute.mActivityLayoutId = R.layout.activity_searchwebview;
	}
}
