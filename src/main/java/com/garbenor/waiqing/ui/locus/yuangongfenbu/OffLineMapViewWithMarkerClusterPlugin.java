/*
 * Map plugin that shows only offline people of status type "1" and decorates their markers. Each
 * marker view from the base class is wrapped in a vertical layout. When a cluster holds exactly
 * one person whose status asks for a time-ago label, a small title with that elapsed time is
 * stacked above the marker.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.BaseSubordinateLocationDataManager.SubordinateLocationFilter;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MarkerClusterManager.MarkerCluster;
import com.garbenor.waiqing.utils.WUtils;

public class OffLineMapViewWithMarkerClusterPlugin extends
		MapViewWithMarkerClusterPlugin {	
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		// The filter is set after the base attach, replacing whatever filter the base class sets
		// up there.
		setFilter(new SubordinateLocationFilter<SubordinateLocation>(0) {
			
			@Override
			public boolean accept(SubordinateLocation ptData) {
				return ptData instanceof SubordinateLocation &&
						ptData != null &&
						"1".equals(ptData.subordinate.statu.type);
			}
		});
	}
	
	@Override
	protected View createMarkerView(
			MarkerCluster<SubordinateLocation> cluster, int total) {
		View v = super.createMarkerView(cluster, total);
		LinearLayout ll = new LinearLayout(mActivity);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Only a single-person cluster gets a title; a multi-person cluster keeps the plain base
		// marker inside the wrapper.
		if(cluster.includeUsers.size() == 1){
			if(cluster.showUser.subordinate.statu.showTimeAgo()){
				createTitle(ll,cluster.showUser.subordinate.statu.getTimeAgo());
			}
		}
		ll.addView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return ll;
	}
	
	/**
	 * Adds the time-ago label as a white 11sp text on a background drawable. It is inset 3dp on
	 * both sides, and its bottom margin of −5dp pulls the marker below up to overlap it.
	 */
	protected void createTitle(LinearLayout parent,int timeAgo){
		FrameLayout fl = new FrameLayout(mActivity);
		fl.setBackgroundResource(R.drawable.track_map2_user_ab_min);
		TextView tv = new TextView(mActivity);
		tv.setText(getOffWorkTime(timeAgo));
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		fl.addView(tv);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = SystemUtils.dipToPixel(mActivity, 3);
		lp.rightMargin = lp.leftMargin;
		lp.bottomMargin = -SystemUtils.dipToPixel(mActivity, 5);
		parent.addView(fl,lp);
	}
	
	/**
	 * Converts seconds into a minutes-ago or hours-ago string, rounding down. For example, 1500
	 * gives 25 minutes and 5400 gives 1 hour. Zero gives an empty label.
	 */
	protected String getOffWorkTime(int timeAgo) {
		String content;
		if (timeAgo == 0) {
			content = "";
		} else {
			if (timeAgo < 3600) {//一小时内
				timeAgo = timeAgo / 60;
				content = WUtils.getString(R.string.locus_realtimereview_minuteago,
						timeAgo);
			} else {// 一小时外
				timeAgo = timeAgo / 3600;
				content = WUtils.getString(R.string.locus_realtimereview_hourago, timeAgo);
			}
		}
		return content;
	}

}
