/*
 * Row part that shows an item's location text and a navigation control. The click listener and
 * text colour are applied once in onCreateView. onUpdateView binds each item and stores it as the
 * control's tag. The click handler reads that tag to open SimpleFunLocationActivity with the
 * item's coordinates.
 */
package com.garbenor.waiqing.xunfang.ui.collect;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.LocationInterface;
import com.garbenor.waiqing.activity.fun.SimpleFunLocationActivity;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.viewbuilder.ViewUpdater;
import com.garbenor.waiqing.ui.a.viewbuilder.ViewUpdaterManager;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

public class LocationViewUpdater implements ViewUpdater{

	private View.OnClickListener mOnClickListener;
	/**
	 * Colour resource applied to the location text when the view is created.
	 */
	private int mTextColorResId = R.color.gray;
	
	public LocationViewUpdater setSimpleLocationViewClickListener() {
		return setOnClickListener(new SimpleLocationViewClickListener());
	}
	
	public LocationViewUpdater setOnClickListener(
			View.OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
		return this;
	}
	
	public LocationViewUpdater setTextColorResId(int resId) {
		mTextColorResId = resId;
		return this;
	}
	
	@Override
	public View onCreateView(ViewUpdaterManager manager) {
		View view = manager.inflate(R.layout.collect_list_item_location);
		SimpleViewHolder svh = SimpleViewHolder.get(view);
		// Set only at creation: call setOnClickListener or setSimpleLocationViewClickListener
		// before any row is inflated, or later calls have no effect on existing views. With none
		// set, the simple listener is used.
		svh.findView(R.id.tvNavigation).setOnClickListener(mOnClickListener == null
				? new SimpleLocationViewClickListener() : mOnClickListener);
		SystemUtils.setTextColorResId((TextView) svh.findView(R.id.tvLocation), mTextColorResId);
		return view;
	}

	@Override
	public void onUpdateView(ViewUpdaterManager manager, View view) {
		// Every item in the list must implement LocationInterface, or this cast throws.
		LocationInterface hd = (LocationInterface) manager.getItem();
		SimpleViewHolder svh = SimpleViewHolder.get(view);
		WUtils.setTextEmptyGone((TextView) svh.findView(R.id.tvLocation), hd.getLocation(), view);
		// Rows are reused, so the current item is stored as the tag on every bind. That lets one
		// listener know which item was tapped.
		svh.findView(R.id.tvNavigation).setTag(hd);
	}
	
	public static class SimpleLocationViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			LocationInterface hd = (LocationInterface) v.getTag();
			SimpleFunLocationActivity.SimpleLocationShow show = new SimpleFunLocationActivity.SimpleLocationShow()
					.setTitleName(WUtils.getString(R.string.location))
					.setMarkerName(WUtils.getString(R.string.location))
					.setPopupName(WUtils.getString(R.string.xf_collect_location))
					.setLat(hd.getLat()).setLng(hd.getLng()).setLocation(hd.getLocation());
			// The view's context must be an Activity for this cast to succeed.
			SystemUtils.launchActivity((Activity) v.getContext(), SimpleFunLocationActivity.class,
					WUtils.buildDetailBundle(show));
		}
	}
}
