/*
 * Extends the manage-report screen with its own back button overlaid at the top left and with
 * refreshes driven by video host events. A host-leave event goes to the base class's
 * setNeedResumeRefresh, while a host-start event sets a local flag that onResume consumes. Both
 * the system back key and the overlay button finish the activity directly, and the button is made
 * visible again whenever a page load finishes or fails.
 */
package com.garbenor.waiqing.xunfang.ui.work;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.managereport.ManageReportActivity;
import com.garbenor.waiqing.vediolive.VedioEvent;

public class XFManageReportActivity extends ManageReportActivity{

	
	private View viewBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the override below, so the button is an overlay on the content, not a title-bar
		// item.
		viewBack = addImageButtonInLeft(R.drawable.nav_btn_back);
		addAndManageEventListener(VedioEvent.ACTION_HOST_LEAVE);
		addAndManageEventListener(VedioEvent.ACTION_HOST_START);
	}
	
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode()==VedioEvent.ACTION_HOST_LEAVE){
			setNeedResumeRefresh();
		}else if(event.getEventCode()==VedioEvent.ACTION_HOST_START){
			needrefresh = true;
		}
	}
	
	/**
	 * Set by a host-start event and consumed by the next onResume, which refreshes once.
	 */
	private boolean needrefresh;

	@Override
	protected void onResume() {
		super.onResume();
		if(needrefresh){
			refresh();
		}
		// Cleared whether or not a refresh ran, so one event causes at most one refresh.
		needrefresh = false;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if(v == viewBack){
			finish();
		}else{
			super.onClick(v);
		}
	}
	
	@Override
	protected void onHandlePageFinish(String url) {
		super.onHandlePageFinish(url);
		viewBack.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onHandlePageError() {
		super.onHandlePageError();
		viewBack.setVisibility(View.VISIBLE);
	}
	
	@Override
	public View addImageButtonInLeft(int resid) {
		// Builds the button with the title-bar right-button factory, then places it with top-left
		// gravity and 2 dp margins as an extra content view; clicks come back to onClick.
		View view = mBaseScreen.createTitleRightImageButton(resid);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity= Gravity.LEFT | Gravity.TOP;
		params.topMargin = SystemUtils.dipToPixel(this, 2);
		params.leftMargin = SystemUtils.dipToPixel(this, 2);
		view.setOnClickListener(this);
		addContentView(view, params);
		return view;
	}
}
