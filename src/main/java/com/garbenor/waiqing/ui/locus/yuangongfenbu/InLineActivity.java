/*
 * Shows subordinates on a map, fetched with type parameter "2" and assembled entirely from
 * plugins. These cover refresh, zoom controls, a loading progress panel whose filter counts
 * entries with status "1", marker clustering, two marker detail views and fence display. The
 * parent activity joins as a plugin, and supplies the detail views' top margin, when it implements
 * the matching types. The HTTP runners for the two locate events come from InWorkActivity, so both
 * screens send and parse requests the same way.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.os.Bundle;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.R;
import com.garbenor.map.XMarker;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.map.XMapActivity;

public class InLineActivity extends XMapActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPlugin(new RefreshLookSubordinatePlugin());
		registerPlugin(new MapViewZoomControlsPlugin());
		// The progress panel uses the distribute attribute, and its stop button forwards to every
		// registered LookSubordinatePlugin.
		registerPlugin(new LookSubordinateProgressActivityPlugin(LookSubordinateProgressActivityPlugin.LoadingProgressUiAttribute.createDistributeAttribute()
				,new BaseSubordinateLocationDataManager.SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation>(0) {
					@Override
					public boolean accept(LookSubordinatePlugin.SubordinateLocation subordinateLocation) {
						return subordinateLocation.subordinate.statu.status.equals("1");
					}
				}).setStopButtonClickListener(new LookSubordinateProgressActivityPlugin.StopButtonClickListener() {
					
					@Override
					public void onStopLookSubordinate() {
						for(LookSubordinatePlugin plugin : getPlugins(LookSubordinatePlugin.class)){
							plugin.onStopLookSubordinate();
						}
					}
				}));
		registerPlugin(new LookSubordinatePlugin().setTypeHttpParam("2"));
		// Built before it is registered because the list detail plugin needs this same cluster
		// plugin instance.
		MapViewWithMarkerClusterPlugin clusterPlugin = new MapViewWithMarkerClusterPlugin().setBackgroundResource( R.drawable.track_map2_user, R.drawable.map_marker_more1);
		registerPlugin(clusterPlugin);
		registerPlugin(new MapViewMarkerDetailPluginWithListView(clusterPlugin));
		registerPlugin(new MapViewMarkerDetailPluginWithTextView());
		registerPlugin(new MapViewWithMarkerFencePlugin().setwhetherShowCurrentFence(true));
		if(getParent() instanceof ActivityBasePlugin){
			registerPlugin((ActivityBasePlugin)getParent());
		}
		
		if(getParent() instanceof MapViewMarkerDetailPlugin.MapViewMarkerDetailViewMarginTopCalculate){
			// Runs after all detail plugins are registered, so each of them receives the parent's
			// margin calculator.
			for(MapViewMarkerDetailPlugin plugin : getPlugins(MapViewMarkerDetailPlugin.class)){
				plugin.setMarginTopCalculate((MapViewMarkerDetailPlugin.MapViewMarkerDetailViewMarginTopCalculate) getParent());
			}
		}
		AndroidEventManager.getInstance().registerEventRunner(WQEventCode.HTTP_SendLocateRequst, new InWorkActivity.getSubordinate());
		AndroidEventManager.getInstance().registerEventRunner(WQEventCode.HTTP_GetLocateResult, new InWorkActivity.getLocationStatus());
	}
	
	@Override
	protected void setUpMapIfNeeded() {
		super.setUpMapIfNeeded();
		//禁用旋转、倾斜手势及指南针
		getMap().getUiSettings().setRotateGesturesEnabled(false);
		getMap().getUiSettings().setCompassEnabled(false);
		getMap().getUiSettings().setTiltGesturesEnabled(false);
	}
	
	@Override
	public boolean onMarkerClick(XMarker arg0) {
		// 如果详情界面是打开状态:关闭详情界面,终止之后的流程
		// 其他: 流程继续
		boolean bool = false;
		for(MapViewMarkerDetailPlugin plugin : getPlugins(MapViewMarkerDetailPlugin.class)){
			if(plugin.MarkerDetailVisible()){
				plugin.hideMarkerDetailPlugin();
				bool = true;
			}
		}
		// Returns true and consumes the click when at least one detail view was closed; every
		// visible detail view is closed, not just the first.
		if(!bool){
			return super.onMarkerClick(arg0);
		}
		return bool;
	}
}
