/*
 * Shows guide overlays on top of an activity. A dimmed full-screen FrameLayout is added to the
 * activity once, and each shown layout is inflated into it and remembered by its layout id. Hiding
 * removes views and sets the overlay to GONE once it is empty. Clicks on the overlay go to the
 * supplied listener.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.garbenor.utils.SystemUtils;

import java.util.HashMap;

public class GuideViewWarp {

	@SuppressLint("UseSparseArrays")
	HashMap<Integer, View> mMapIdToView = new HashMap<Integer, View>();
	View.OnClickListener mOnClickListener;
	FrameLayout mContentView;
	
	private Activity mActivity;

	public GuideViewWarp(Activity activity,View.OnClickListener l) {
		mActivity = activity;
		mOnClickListener = l;
	}
	
	public void show(int layoutId,FrameLayout.LayoutParams params){
		// The overlay is created and added to the activity only on the first show, and starts GONE
		// until a child is added.
		if(mContentView == null){
			mContentView = new FrameLayout(mActivity);
			mContentView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9D000000")));
			mContentView.setOnClickListener(mOnClickListener);
			mContentView.setVisibility(View.GONE);
			mActivity.addContentView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		}
		View view = SystemUtils.inflate(mActivity, layoutId);
		if(params != null){
			mContentView.addView(view,params);
		}else{
			mContentView.addView(view);
		}
		mContentView.setVisibility(View.VISIBLE);
		// Showing the same layout id twice adds a second view but keeps only the latest in the
		// map, so hide removes just that one.
		mMapIdToView.put(layoutId, view);
	}
	
	public void hide(int layoutId){
		mContentView.removeView(mMapIdToView.get(layoutId));
		if(mContentView.getChildCount() == 0){
			mContentView.setVisibility(View.GONE);
		}
	}
	
	public void hideAll(){
		mContentView.removeAllViews();
		mContentView.setVisibility(View.GONE);
	}
}
