/*
 * Shows offline subordinates on a map with clustered markers, marker detail popups and fences.
 * onCreate registers a refresh plugin, zoom controls, a cluster plugin, two detail plugins and a
 * fence plugin, plus the parent activity when it is itself a plugin. Start and stop loading calls
 * are forwarded to the fence, cluster and detail plugins. The first map load stops the loading
 * animation once. A marker tap first closes any open detail view before default handling applies.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.os.Bundle;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.R;
import com.garbenor.map.XMarker;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.LookSubordinateViewAnimateListener;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewMarkerDetailPlugin.MapViewMarkerDetailViewMarginTopCalculate;

/**
 * @classname OffLineActivity
 * @desc 员工分布--离线人员地图界面
 */

public class OffLineActivity extends XMapActivity implements LookSubordinateViewAnimateListener{
	
    /**
     * True from onCreate until the first onMapLoaded, so the automatic stop happens only once.
     */
    private boolean isCreate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        isCreate = true;
		OffLineRefreshLookSubordinatePlugin offLineRefreshLookSubordinatePlugin = new OffLineRefreshLookSubordinatePlugin();
		// This activity receives the refresh plugin's callbacks.
		offLineRefreshLookSubordinatePlugin.setOffLineRefreshListener(this);
		registerPlugin(offLineRefreshLookSubordinatePlugin);
		registerPlugin(new MapViewZoomControlsPlugin());
		OffLineMapViewWithMarkerClusterPlugin offLineMapViewWithMarkerClusterPlugin = new OffLineMapViewWithMarkerClusterPlugin();
		offLineMapViewWithMarkerClusterPlugin.setBackgroundResource(R.drawable.track_map2_user_ab,R.drawable.map_marker_more2);
		// setMoveMapWhenDataReplace(true) returns the plugin, so it can be registered in the same
		// call.
		registerPlugin(offLineMapViewWithMarkerClusterPlugin.setMoveMapWhenDataReplace(true));
		// The list-style detail plugin is built around the cluster plugin.
		MapViewMarkerDetailPluginWithListView mapViewMarkerDetailPluginWithListView = new MapViewMarkerDetailPluginWithListView(offLineMapViewWithMarkerClusterPlugin);
		mapViewMarkerDetailPluginWithListView.setBackground(R.drawable.track_map_tips_red);
		registerPlugin(mapViewMarkerDetailPluginWithListView);
		OffLineMapViewMarkerDetailPluginWithTextView offLineMapViewMarkerDetailPluginWithTextView = new OffLineMapViewMarkerDetailPluginWithTextView();
		offLineMapViewMarkerDetailPluginWithTextView.setBackground(R.drawable.track_map_tips_red);
		registerPlugin(offLineMapViewMarkerDetailPluginWithTextView);
		registerPlugin(new MapViewWithMarkerFencePlugin().setwhetherShowCurrentFence(true));
		// The parent is added as one of this activity's plugins only when it is an
		// ActivityBasePlugin.
		if(getParent() instanceof ActivityBasePlugin){
			registerPlugin(((ActivityBasePlugin)getParent()));
		}
		// Each registered detail plugin uses the parent to work out its top margin.
		if(getParent() instanceof MapViewMarkerDetailViewMarginTopCalculate){
			for(MapViewMarkerDetailPlugin mapViewMarkerDetailPlugin : getPlugins(MapViewMarkerDetailPlugin.class)){
				mapViewMarkerDetailPlugin.setMarginTopCalculate((MapViewMarkerDetailViewMarginTopCalculate) getParent());
			}
		}
	}
	
	@Override
	protected void setUpMapIfNeeded(){
		super.setUpMapIfNeeded();
		// Rotation, compass and tilt are all turned off, keeping the map flat and unrotated.
		getMap().getUiSettings().setRotateGesturesEnabled(false);
		getMap().getUiSettings().setCompassEnabled(false);
		getMap().getUiSettings().setTiltGesturesEnabled(false);
	}
	
	@Override
	public float getDefaultZoom() {
		return 15;
	}
	
	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		// Later map loads skip this branch.
		if (isCreate) {
			isCreate = false;
			stopLoadingProgressAnimate();
		}
	 }
	 
	@Override
	public boolean onMarkerClick(XMarker marker) {
		// If any detail view was open, the tap only hides it and returns true. Otherwise the
		// marker click goes to the default handling.
		boolean b =false;
		for(MapViewMarkerDetailPlugin mapViewMarkerDetailPlugin : getPlugins(MapViewMarkerDetailPlugin.class)){
			if(mapViewMarkerDetailPlugin.MarkerDetailVisible()){
				mapViewMarkerDetailPlugin.hideMarkerDetailPlugin();
				b= true;
			}
		}
		if(!b){
			return super.onMarkerClick(marker);
		}
		return b;
	}
	
	@Override
	public void startLoadingProgressAnimate() {
		// Starting and stopping the animation notify the fence, cluster and detail plugins in that
		// order.
		for(MapViewWithMarkerFencePlugin Fence_Plugin : getPlugins(MapViewWithMarkerFencePlugin.class)){
			Fence_Plugin.startLoadingProgressAnimate();
		}
		for(MapViewWithMarkerClusterPlugin plugin : getPlugins(MapViewWithMarkerClusterPlugin.class)){
			plugin.startLoadingProgressAnimate();
		}
		for(MapViewMarkerDetailPlugin plugin : getPlugins(MapViewMarkerDetailPlugin.class)){
			plugin.startLoadingProgressAnimate();
		}
	}

	@Override
	public void stopLoadingProgressAnimate() {
		for(MapViewWithMarkerFencePlugin Fence_Plugin : getPlugins(MapViewWithMarkerFencePlugin.class)){
			Fence_Plugin.stopLoadingProgressAnimate();
		}
		for(MapViewWithMarkerClusterPlugin plugin : getPlugins(MapViewWithMarkerClusterPlugin.class)){
			plugin.stopLoadingProgressAnimate();
		}
		for(MapViewMarkerDetailPlugin plugin : getPlugins(MapViewMarkerDetailPlugin.class)){
			plugin.stopLoadingProgressAnimate();
		}
	}
}
