/*
 * Shows a detail panel for one located user and lets the user confirm that person. The panel opens
 * either from a tapped single-user marker or from a choice made in the cluster list plugin.
 * onAddSubViewInLinearLayout builds the time, position and task-count rows.
 * onLocationUserInfoClicked fills them, positions the panel after a short delay and tags the
 * confirm button with the user; onClick returns that tag to the caller as the activity result and
 * finishes. Hiding this panel also hides every list panel.
 */
package com.garbenor.waiqing.xunfang.ui.xftask.select;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.map.XBitmapDescriptor;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarker;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewMarkerDetailPlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewMarkerDetailPluginWithListView;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MarkerClusterManager;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class MapViewMarkerDetailPluginWithTextViewEx extends MapViewMarkerDetailPlugin {
	
	private TextView locationtime;
	private TextView currentposition;
	private TextView tvinfo2;
	/**
	 * Confirm button; its tag holds the user whose details are shown and is set when the panel
	 * becomes visible.
	 */
	private TextView sure;

	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
	}

	@Override
	protected void onAddSubViewInLinearLayout(LinearLayout ll) {
		super.onAddSubViewInLinearLayout(ll);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The info block sits 11dip below the base panel content and is appended to the linear
		// layout supplied by the base class.
		lp.topMargin = SystemUtils.dipToPixel(mActivity, 11);
		View view =LayoutInflater.from(mActivity).inflate(R.layout.task_ampview_lookinfo, null);
		locationtime = (TextView) view.findViewById(R.id.locationtime);
		currentposition = (TextView) view.findViewById(R.id.currentposition);
		tvinfo2 = (TextView) view.findViewById(R.id.tvinfo2);
		sure = (TextView) view.findViewById(R.id.sure);
		sure.setOnClickListener(this);
		
		ll.addView(view,lp);
	}
	
	@Override
	public void hideMarkerDetailPlugin() {
		super.hideMarkerDetailPlugin();
		// The lookup by MapViewMarkerDetailPluginWithListView also finds the list-view subclass in
		// this package, so one hide closes both kinds of panel.
		Collection<MapViewMarkerDetailPluginWithListView> listplugins =mActivity.getPlugins(MapViewMarkerDetailPluginWithListView.class);
		for(MapViewMarkerDetailPluginWithListView plugin:listplugins){
			plugin.hideMarkerDetailPlugin();
		}
	}

	@Override
	public boolean onMarkerClicked(final XMarker marker) {
		MarkerClusterManager.MarkerCluster cluster = (MarkerClusterManager.MarkerCluster) marker.getObject();
		if (cluster == null || bg.getVisibility() == View.VISIBLE
				|| cluster.includeUsers.size()!=1) {
			return false;
		}
		
		if(bg.getVisibility()!=View.VISIBLE){
			onLocationUserInfoClicked(marker,(LookSubordinatePlugin.SubordinateLocation) cluster.showUser,cluster.showUserPointLatLng);
			return true;
		}else{
			hideMarkerDetailPlugin();
			return false;
		}
	
	}
	
	public void onLocationUserInfoClicked(final XMarker marker,final LookSubordinatePlugin.SubordinateLocation info,final XLatLng position){
		bg.setVisibility(View.INVISIBLE);
		// The title is the name, followed by "-department" and "(phone)" only when those are
		// non-empty; when both are empty it is just the name.
		title.setText(info.subordinate.getName()+(TextUtils.isEmpty(info.subordinate.statu.dept_name)?"":"-"+info.subordinate.statu.dept_name)
				+(TextUtils.isEmpty(info.subordinate.phone)?"":"("+info.subordinate.phone+")"));
		DateFormat sdf = DateFormatUtils.getDateFormat(mActivity.getString(R.string.task_select_ymdhms));
		// The status time is in seconds and is multiplied by 1000L in long arithmetic to give the
		// milliseconds Date expects.
		locationtime.setText(sdf.format(new Date(info.subordinate.statu.time*1000L)));
		// A null location becomes an empty string; the accuracy is cut to an int and appended as
		// range text.
		currentposition.setText((info.lr.location==null?"":info.lr.location)+getRange((int)info.lr.acc));
		// The cast expects the status built as RefreshLoadPlugin.ExStatus, whose task count fills
		// the second info row.
		RefreshLoadPlugin.ExStatus status = (RefreshLoadPlugin.ExStatus) info.subordinate.statu;
		tvinfo2.setText(mActivity.getString(R.string.task_select_number,status.task));
		// As in the list plugin, bg stays INVISIBLE for 100ms so layout can measure it before it
		// is shown and positioned by the size of the marker icon.
		bg.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				bg.setVisibility(View.VISIBLE);
				List<XBitmapDescriptor> list = marker.getIcons();
				Point anchor = new Point(0, 0);
				if(list.size()>0){
					anchor.x = list.get(0).getWidth();
					anchor.y = list.get(0).getHeight();
				}
				setPosition(position, anchor);
				MapViewMarkerDetailPluginWithTextViewEx.this.sure.setTag(info.subordinate);
			}
		}, 100);
	}
	
	protected String getRange(int range){
		// Zero or negative ranges give no text, and RefreshLoadPlugin builds locations with
		// accuracy 0, so those show the location alone. For 50, the unit string is appended to
		// "50" and passed into the range format.
		if (range <= 0) {
			return "";
		} else {
			return WUtils.getString(R.string.locus_realtimereview_range, 
					range+WUtils.getString(R.string.mi));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(sure ==v){
			// The tag is read as LocationUserInfo and sent back under "data" with RESULT_OK before
			// the activity closes.
			LookSubordinatePlugin.LocationUserInfo info =	(LookSubordinatePlugin.LocationUserInfo) sure.getTag();
			Intent intent = new Intent();
			intent.putExtra("data", info);
			mActivity.setResult(Activity.RESULT_OK,intent);
			mActivity.finish();
		}
	}
}
