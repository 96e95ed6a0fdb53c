/*
 * Turns the web view screen into a home page. Before the parent's onCreate it marks the intent
 * with no tab and a blank title, then registers an overtime-refresh plugin. It offers floating
 * image buttons pinned to the top corners, returns null from addTextButtonInTitleRight without
 * adding a button, and sends back presses to the device home screen instead of closing.
 */
package com.garbenor.waiqing.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.WebViewOvertimeRefreshActivityPlugin;

public class HomeWebViewActivity extends WebViewActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These extras are set before super.onCreate so they are already in place when the
		// parent's setup runs.
		getIntent().putExtra("hastab", false);
		getIntent().putExtra("title", " ");
		super.onCreate(savedInstanceState);
		registerPlugin(new WebViewOvertimeRefreshActivityPlugin());
	}
	
	/**
	 * The button floats over the content at the top right, 10 dp down and 2 dp in from the edge.
	 * It starts hidden, so the caller must make it visible, and its clicks go to this activity's
	 * onClick.
	 */
	public View addImageButtonInRight(int imageId){
		View btn = mBaseScreen.createTitleRightImageButton(imageId);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		params.topMargin = SystemUtils.dipToPixel(this, 10);
		params.rightMargin = SystemUtils.dipToPixel(this, 2);
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(this);
		addContentView(btn, params);
		return btn;
	}
	
	/**
	 * This mirrors the right-hand version at the top left and builds the button with the same
	 * factory call.
	 */
	public View addImageButtonInLeft(int imageId){
		View btn = mBaseScreen.createTitleRightImageButton(imageId);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.topMargin = SystemUtils.dipToPixel(this, 10);
		params.leftMargin = SystemUtils.dipToPixel(this, 2);
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(this);
		addContentView(btn, params);
		return btn;
	}

	@Override
	public View addTextButtonInTitleRight(int resId) {
		return null;
	}
	
	@Override
	public void onBackPressed() {
		SystemUtils.launchHome(this);
	}
}
