/*
 * Reloads the users shown on the map each time the camera stops moving, and feeds them to the
 * marker cluster plugins. onMapCameraChangeFinish pushes a request with the map center and the
 * intent type, and remembers that event. onActivityEventEnd handles only the remembered event: it
 * wraps each returned user in a SubordinateLocation and calls replaceAll on every
 * MapViewWithMarkerClusterPlugin.
 */
package com.garbenor.waiqing.xunfang.ui.xftask.select;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.map.XCameraPosition;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.locate.LocateReply;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.MapViewWithMarkerClusterPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshLoadPlugin extends ActivityPlugin<XMapActivity> implements XMapActivity.OnMapCameraChangeFinishPlugin , BaseActivity.OnActivityEventEndPlugin{
	
	/**
	 * The latest request pushed; replies to older requests no longer match it and are ignored.
	 */
	private Event run;

	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		AndroidEventManager.getInstance().registerEventRunner("/mission/port/map", 
				new SimpleGetListRunner("/mission/port/map",ExLocationUserInfo.class));
		
	}

	@Override
	public void onMapCameraChangeFinish(XCameraPosition cameraPosition) {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("lat",String.valueOf(cameraPosition.getTarget().getLat()));
		map.put("lng",String.valueOf(cameraPosition.getTarget().getLng()));
		map.put("type",mActivity.getIntent().getStringExtra("type"));
		run = mActivity.pushEventNoProgress("/mission/port/map", map);
	}
	
	@Override
	public void onActivityEventEnd(Event event) {
		if(run==event&&run.isSuccess()){
			List<ExLocationUserInfo> list = event.findReturnParam(List.class);
			List<LookSubordinatePlugin.SubordinateLocation> listsub =new ArrayList<LookSubordinatePlugin.SubordinateLocation>();
			for(ExLocationUserInfo eu :list){
				LookSubordinatePlugin.SubordinateLocation sl = new LookSubordinatePlugin.SubordinateLocation();
				// The location reply takes its id, coordinates and address from the status, with
				// accuracy 0, which makes the detail panel show no range.
				sl.lr = new LocateReply(eu.getId(),eu.statu.lat,eu.statu.lng,eu.statu.location,0,0.0F);
				sl.subordinate = eu;
				listsub.add(sl);
			}
			Collection<MapViewWithMarkerClusterPlugin> plugins = mActivity.getPlugins(MapViewWithMarkerClusterPlugin.class);
			for(MapViewWithMarkerClusterPlugin plugin:plugins){
				plugin.replaceAll(listsub);
			}
		}
	}
	
	public static class ExLocationUserInfo extends LookSubordinatePlugin.LocationUserInfo{
		
		public ExLocationUserInfo(JSONObject jo) throws JSONException {
			super(jo);
			setId(jo.getString("id"));
		}
		@Override
		protected LookSubordinatePlugin.Status obtainStatus(JSONObject jo) {
			return new ExStatus(jo);
		}
		
	}

	public static class ExStatus extends LookSubordinatePlugin.Status {
	    public String distance;
	    public int task;

	    public ExStatus(JSONObject jo) {
	    	JsonParseUtils.parse(jo, this);
	    	// After the generic parse, the id, coordinates, address and department are set
	    	// explicitly; missing keys give empty strings or NaN, as org.json's opt methods do.
	    	this.uid = jo.optString("id");
	    	this.lng = jo.optDouble("lng");
	    	this.lat = jo.optDouble("lat");
	    	this.location = jo.optString("location");
	    	this.dept_name = jo.optString("dept_name");
	    	// The time arrives as a string; a missing or non-numeric value throws and leaves time
	    	// unchanged.
	    	try {
	    		this.time = Long.valueOf(jo.optString("time"));
			} catch (Exception e) {
			}
	    }
	}
	
}
