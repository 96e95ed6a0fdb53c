/*
 * Shows a detail panel for one user: a title with name, department and phone, the location time,
 * the address with accuracy, a status row, and call and look buttons. It opens from a click on a
 * marker whose cluster holds exactly one user, or from MapViewMarkerDetailPluginWithListView when
 * a user is picked in its grid. The panel is made invisible and filled, then shown and positioned
 * after 100 ms. At that point the buttons get the user as their tag and each
 * MapViewWithMarkerFencePlugin is told which user was chosen. Hiding it also hides every list-view
 * plugin.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.map.XBitmapDescriptor;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarker;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.locus.LocusActivity;
import com.garbenor.waiqing.ui.locus.LocusBusinessNamePlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.LocationUserInfo;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MarkerClusterManager.MarkerCluster;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Date;
import java.util.List;

/**
 * 用户点击后弹出的详细信息
 *
 */
public class MapViewMarkerDetailPluginWithTextView extends MapViewMarkerDetailPlugin {
	
	
	/**
	 * call and look get the shown user as their tag in the delayed runnable, and onClick reads it
	 * back from there.
	 */
	private TextView locationtime,currentposition,call,look;
	private TextView tvinfo1,tvinfo2;
	/**
	 * The status row holding tvinfo1 and tvinfo2. Its visibility and colours are set for each user
	 * from the status.
	 */
	private LinearLayout tvinfo;
	
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
	}

	@Override
	protected void onAddSubViewInLinearLayout(LinearLayout layout) {
		super.onAddSubViewInLinearLayout(layout);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,-2);
		lp.topMargin = SystemUtils.dipToPixel(mActivity, 11);
		View v = LayoutInflater.from(mActivity).inflate(R.layout.locus_realtimereview_ampview_lookinfo, null);
		locationtime = (TextView) v.findViewById(R.id.locationtime);
		currentposition = (TextView) v.findViewById(R.id.currentposition);
		tvinfo = (LinearLayout) v.findViewById(R.id.tvinfo);
		tvinfo1 = (TextView) v.findViewById(R.id.tvinfo1);
		tvinfo2 = (TextView) v.findViewById(R.id.tvinfo2);
		call = (TextView) v.findViewById(R.id.call);
		look = (TextView) v.findViewById(R.id.look);
		call.setOnClickListener(this);
		look.setOnClickListener(this);
		layout.addView(v, lp);
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public void hideMarkerDetailPlugin() {
		super.hideMarkerDetailPlugin();
		// Cascades to the list plugins so a cluster icon replaced by a grid pick goes back to its
		// default user.
		for (MapViewMarkerDetailPluginWithListView mapPlugin : mActivity.getPlugins(MapViewMarkerDetailPluginWithListView.class)) {
			mapPlugin.hideMarkerDetailPlugin();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean onMarkerClicked(XMarker marker){
		// Only clusters with exactly one user are handled here; larger clusters are left to the
		// list plugin.
		MarkerCluster<SubordinateLocation> markerCluster = (MarkerCluster<SubordinateLocation>) marker.getObject();
		if(markerCluster != null 
				&& bg.getVisibility() != View.VISIBLE
				&& markerCluster.includeUsers.size() == 1){
			if(bg.getVisibility() != View.VISIBLE){
				onLocationUserInfoClicked(marker, markerCluster.showUser, markerCluster.showUserPointLatLng);
				return true;
			}else 
				hideMarkerDetailPlugin();
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public void onLocationUserInfoClicked(final XMarker marker,final SubordinateLocation info,final XLatLng position){
		bg.setVisibility(View.INVISIBLE);
		// Builds a title of the form Name-Dept(phone). The department part or the phone part is
		// left out when it is empty.
		title.setText(info.subordinate.getName() + (TextUtils.isEmpty(info.subordinate.statu.dept_name) ? "" : "-" + info.subordinate.statu.dept_name) + (TextUtils.isEmpty(info.subordinate.phone) ? "" : "(" + info.subordinate.phone + ")"));
		// statu.time is in seconds. Multiplying by 1000L turns it into the milliseconds Date
		// expects and keeps the product in long arithmetic.
		locationtime.setText(DateFormatUtils.getDateFormat(mActivity.getString(R.string.locus_realtimereview_yearmonthday)).format(new Date(info.subordinate.statu.time * 1000L)));
		// A null location is shown as empty. The accuracy is cast to int and appended through
		// getRange.
		currentposition.setText((info.lr.location == null ? "" : info.lr.location) + getRange((int) info.lr.acc));
		// Status "1" shows business info in green. Status "2" shows statu.text in red, with the
		// second field hidden. Any other status hides the info row.
		if(info.subordinate.statu.status.equals("1")){
			tvinfo1.setTextColor(Color.rgb(139, 216, 141));
			tvinfo2.setTextColor(Color.rgb(139, 216, 141));
			String biz_type = info.subordinate.statu.biz_type;
			// An empty biz_type, or a biz_type of "1", hides the row even when the status is "1".
			if(!TextUtils.isEmpty(biz_type) && !"1".equals(biz_type)){
				tvinfo.setVisibility(View.VISIBLE);
				tvinfo2.setVisibility(View.VISIBLE);
				String bn = null;
				// Only the first LocusBusinessNamePlugin registered for this biz_type is asked for
				// a name. FunUtils.getFunName is the fallback when that yields nothing.
				List<LocusBusinessNamePlugin> list = FunctionManager.getFunIdPlugins(biz_type, LocusBusinessNamePlugin.class);
				for(LocusBusinessNamePlugin l : list){
					bn = l.getBusinessName(biz_type);
					break;
				}
				if(TextUtils.isEmpty(bn)){
					bn = FunUtils.getFunName(biz_type);
				}
				// If no name is found, both texts are cleared but the row stays visible.
				if(TextUtils.isEmpty(bn)){
					tvinfo1.setText(null);
					tvinfo2.setText(null);
				}else{
					tvinfo1.setText(bn + ":");
					tvinfo2.setText(info.subordinate.statu.cli_name);
				}
			}else
				tvinfo.setVisibility(View.GONE);
			
		}else if(info.subordinate.statu.status.equals("2")){
			tvinfo.setVisibility(View.VISIBLE);
			tvinfo1.setTextColor(mActivity.getResources().getColor(R.color.red));
			// Gives tvinfo1 the full width with 17dp margins on each side, since tvinfo2 is hidden
			// in this state.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,-2);
			lp.leftMargin = SystemUtils.dipToPixel(mActivity, 17);
			lp.rightMargin = lp.leftMargin;
			tvinfo2.setVisibility(View.GONE);
			tvinfo1.setLayoutParams(lp);
			tvinfo1.setText(info.subordinate.statu.text);
		}else
			tvinfo.setVisibility(View.GONE);
		// After 100 ms the panel is shown and anchored at position, offset by the first marker
		// icon's size, or (0, 0) with no icons. Only then are the buttons tagged and the fence
		// plugins notified.
		bg.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				bg.setVisibility(View.VISIBLE);
				List<XBitmapDescriptor> lbd = marker.getIcons();
				Point point = new Point(0, 0);
				if(lbd.size() > 0){
					point.x = lbd.get(0).getWidth();
					point.y = lbd.get(0).getHeight();
				}
				setPosition(position, point);
				call.setTag(info.subordinate);
				look.setTag(info.subordinate);
				onSubMarkerClicked(info);
			}
		}, 100);
		
	}
	
	@SuppressWarnings("unchecked")
	private void onSubMarkerClicked(SubordinateLocation sl){
		for (MapViewWithMarkerFencePlugin mapPlugin : mActivity.getPlugins(MapViewWithMarkerFencePlugin.class)) {
			mapPlugin.onMarkerClicked(sl);
		}
	}

	/**
	 * Returns an empty string for a range of zero or less. For example, 35 formats
	 * locus_realtimereview_range with "35" followed by the mi string.
	 */
	protected String getRange(int range){
		return range <= 0 ? "" : WUtils.getString(R.string.locus_realtimereview_range,range + WUtils.getString(R.string.mi));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The tag holds the subordinate set in the delayed runnable and is read as a
		// LocationUserInfo. call opens the contact dialog with the id and phone, and look opens
		// LocusActivity with the id and name.
		if(call == v){
			LocationUserInfo user = (LocationUserInfo) v.getTag();
			WUtils.showClickContactDialog(mActivity, user.getId(), user.phone);
		}else if(look == v){
			LocationUserInfo user = (LocationUserInfo) v.getTag();
			SystemUtils.launchIDAndNameActivity(mActivity, LocusActivity.class, user.getId(), user.getName());
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void startLoadingProgressAnimate() {
		// Starts the loading animation on every MapViewWithMarkerFencePlugin as well.
		super.startLoadingProgressAnimate();
		for (MapViewWithMarkerFencePlugin mapPlugin : mActivity.getPlugins(MapViewWithMarkerFencePlugin.class)) {
			mapPlugin.startLoadingProgressAnimate();
		}
	}
}
