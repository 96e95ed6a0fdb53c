/*
 * Provides the map tip for stop users. Tapping a user's marker shows or hides a panel with that
 * user's stay duration, time and location. The panel is added in onAddSubViewInLinearLayout, which
 * must run before onLocationUserInfoClicked can fill it. The tip is positioned after a short
 * delay. Taps in the panel open that user's stop list or track for the day taken from the hosting
 * activity's intent. It relies on inherited fields such as bg, title and mActivity.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garbenor.core.XApplication;
import com.garbenor.map.XBitmapDescriptor;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarker;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.locus.LocusActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewMarkerDetailPlugin;
import com.garbenor.waiqing.xunfang.casex.CaseUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.List;

public class StopMapViewMarkerDetailPlugin extends MapViewMarkerDetailPlugin {

	View mContentView;
	
	public StopMapViewMarkerDetailPlugin() {
		setIsFenceChanged(false);
		setBackground(R.drawable.track_map_tips_red);
	}
	
	@Override
	public boolean onMarkerClicked(XMarker bdMapMarker) {
		Object object = bdMapMarker.getObject();
		// Only markers carrying a StopUser are consumed; any other marker returns false.
		if(object instanceof StopUser){
			// A tap while the tip is visible hides it; the next tap shows that user's details.
			if(bg.getVisibility() != View.VISIBLE){
		        onLocationUserInfoClicked(bdMapMarker, (StopUser)object, bdMapMarker.getPosition());
			}else{
				hideMarkerDetailPlugin();
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void onAddSubViewInLinearLayout(LinearLayout ll) {
		super.onAddSubViewInLinearLayout(ll);
		
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, placed with an 11 dp top margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.topMargin = SystemUtils.dipToPixel(mActivity,11);
		mContentView = LayoutInflater.from(mActivity).inflate(R.layout.stop_map_user_detail, null);
		ll.addView(mContentView,params);
		
		SimpleViewHolder holder = SimpleViewHolder.get(mContentView);
		holder.findView(R.id.locus).setOnClickListener(this);
	}

	public void onLocationUserInfoClicked(final XMarker bdMapMarker,final StopUser user,final XLatLng latlng){
		// Kept invisible while the text is filled in. The runnable shows and positions it 100 ms
		// later.
		bg.setVisibility(View.INVISIBLE);
		
		title.setText(StopUtils.formatComUserName2(user));
		
		SimpleViewHolder holder = SimpleViewHolder.get(mContentView);
		
		final View locus = holder.findView(R.id.locus);
		holder.setText(R.id.tvDuration, CaseUtils.safeString(user.stay));
		holder.setText(R.id.tvTime, CaseUtils.safeString(user.timeStr));
		holder.setText(R.id.tvLocation, CaseUtils.safeString(user.location));
		
		
		// The user is stored as a tag now and again in the runnable, so onClick can read it from
		// the view.
		locus.setTag(user);
		
		bg.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				bg.setVisibility(View.VISIBLE);
				
				List<XBitmapDescriptor> descriptors = bdMapMarker.getIcons();
		    	// The tip is offset by the first marker icon's size; with no icons it stays at
		    	// (0,0). For example, a 40x60 icon gives an anchor of (40,60).
		    	Point anchor = new Point(0,0);
		    	if(descriptors.size() > 0){
		    		anchor.x = descriptors.get(0).getWidth();
		    		anchor.y = descriptors.get(0).getHeight();
		    	}
				
				setPosition(latlng, anchor);
				locus.setTag(user);
			}
		}, 100);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.name) {
			StopUser user = (StopUser)v.getTag();
			// The day comes from the hosting activity's day_time extra, or the current time when
			// that extra is absent.
			StopListActivity.launch(mActivity, user.getId(), user.getName(),mActivity.getIntent().getLongExtra("day_time", XApplication.getFixSystemTime()));
		} else if (id == R.id.locus) {
			StopUser user = (StopUser)v.getTag();
			LocusActivity.launch(mActivity, user.getId(), user.getName(),
					mActivity.getIntent().getLongExtra("day_time", XApplication.getFixSystemTime()));
		}
	}
}
