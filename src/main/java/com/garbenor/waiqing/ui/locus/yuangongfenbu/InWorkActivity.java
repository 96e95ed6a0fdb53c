/*
 * Shows subordinates on a map, fetched with type parameter "1" and built from the same plugin set
 * as InLineActivity but with the realtime progress attribute. It also defines the two HTTP runners
 * that both screens register. One posts a locate request and returns the located and failed user
 * lists; the other posts a status query and returns the parsed statuses. Each runner reads its
 * RequestParams from the event's first parameter and hands its results back through the event's
 * return parameters.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.map.XMarker;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.map.XMapActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InWorkActivity extends XMapActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPlugin(new RefreshLookSubordinatePlugin());
		registerPlugin(new MapViewZoomControlsPlugin());
		// The progress panel uses the realtime attribute, its filter counts entries whose status
		// string is "1", and its stop button forwards to every registered LookSubordinatePlugin.
		registerPlugin(new LookSubordinateProgressActivityPlugin(LookSubordinateProgressActivityPlugin.LoadingProgressUiAttribute.createRealtimeAttribute()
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
		registerPlugin(new LookSubordinatePlugin().setTypeHttpParam("1"));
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
		// The runners are registered on the shared event manager, keyed by event code, and
		// InLineActivity registers these same classes.
		AndroidEventManager.getInstance().registerEventRunner(WQEventCode.HTTP_SendLocateRequst, new getSubordinate());
		AndroidEventManager.getInstance().registerEventRunner(WQEventCode.HTTP_GetLocateResult, new getLocationStatus());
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
		if(!bool){
			// Returns true and consumes the click when at least one detail view was closed; every
			// visible detail view is closed, not just the first.
			return super.onMarkerClick(arg0);
		}
		return bool;
	}
	
	public static class getSubordinate extends XHttpRunner{
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams requestParams = (RequestParams) event.getParamAtIndex(0);
			JSONObject json = doPost(event, "/Locus/Location", requestParams);
			// The result map is keyed by the JSON names: "list" holds the located users and
			// "err_list" the failed ones. A key missing from the response is also missing from the
			// map, so readers must check for null, and the event is marked successful even when
			// both keys are absent.
			Map<String, List<LookSubordinatePlugin.LocationUserInfo>> listMap = new HashMap<String, List<LookSubordinatePlugin.LocationUserInfo>>();
			if(json.has("list")){
				List<LookSubordinatePlugin.LocationUserInfo> list = JsonParseUtils.parseArrays(json.getJSONArray("list"), LookSubordinatePlugin.LocationUserInfo.class);
				listMap.put("list",list);
			}
			if(json.has("err_list")){
				List<LookSubordinatePlugin.LocationUserInfo> errList = JsonParseUtils.parseArrays(json.getJSONArray("err_list"), LookSubordinatePlugin.LocationUserInfo.class);
				listMap.put("err_list", errList);
			}
			event.addReturnParam(listMap);
			event.setSuccess(true);
		}
	}
	
	public static class getLocationStatus extends XHttpRunner{
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams requestParams = (RequestParams) event.getParamAtIndex(0);
			JSONObject json = doPost(event, "/Locus/LocationStatus", requestParams);
			// Without a "list" key, no return parameter is added and success is never set to true
			// here, so callers must not assume a result exists.
			if(json.has("list")){
				List<LookSubordinatePlugin.Status> list = JsonParseUtils.parseArrays(json.getJSONArray("list"), LookSubordinatePlugin.Status.class);
				event.addReturnParam(list);
				event.setSuccess(true);
			}
		}
	}
}
