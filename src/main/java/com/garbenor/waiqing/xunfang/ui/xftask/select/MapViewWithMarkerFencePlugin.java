/*
 * Fetches area fences for the intent's "type" from the server, draws them on the map, and names
 * the fence a user taps. onAttachActivity registers GetFenceRunner and pushes the request.
 * onActivityEventEnd hands the parsed Fence list to handlFence, which draws polygon fences from
 * their point lists and circular fences as 430-point polygons, each with a dotted border. The
 * names map and polygon list filled while drawing are read by onMapClick to find the innermost
 * fence under the tap and show its name in a toast.
 */
package com.garbenor.waiqing.xunfang.ui.xftask.select;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.map.MapUtils;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XPolygon;
import com.garbenor.map.XPolygonOptions;
import com.garbenor.map.XPolyline;
import com.garbenor.map.XPolylineOptions;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.map.XMapActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapViewWithMarkerFencePlugin extends ActivityPlugin<XMapActivity> implements BaseActivity.OnActivityEventEndPlugin,XMapActivity.OnMapClickPlugin{

	/**
	 * Display name for each drawn polygon, looked up when a tap resolves to that polygon.
	 */
	private HashMap<XPolygon, String> names = new HashMap<XPolygon, String>();
	/**
	 * Every filled area drawn, in drawing order; onMapClick searches this list.
	 */
	private List<XPolygon> polygon = new ArrayList<XPolygon>();
	private List<XPolyline> edge = new ArrayList<XPolyline>();
	
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		// The runner is registered before the event is pushed, giving the request its handler; the
		// map built below becomes its request parameters.
		AndroidEventManager.getInstance().registerEventRunner("/mission/port/grid", new GetFenceRunner());
		HashMap<String, String> mapReq = new HashMap<String, String>();
		mapReq.put("type", activity.getIntent().getStringExtra("type"));
		activity.pushEvent("/mission/port/grid", mapReq);
	}
	
	@Override
	public void onActivityEventEnd(Event event) {
		if(event.isEventCode("/mission/port/grid")&&event.isSuccess()){
			// The single return parameter is the Fence list built by GetFenceRunner.
			handlFence((List<Fence>) event.getReturnParamAtIndex(0));
		}
	}
	
	protected void handlFence(List<Fence> list){
		for(Fence fence : list){
			if(fence.type.equals("2")){ // 圈定任务
				addPolygonOption(fence);
			}else if(fence.type.equals("1")){ // 周边搜索
				Point point = new Point();
				point.lat = fence.lat;
				point.lng = fence.lng;
				addCircleOption(fence);
			}
		}
	}

	protected void addPolygonOption(Fence fence){
		// Polygon fences with no points are skipped and draw nothing.
		if(fence.points.size()<=0){
			return;
		}
		XPolygonOptions xPolygonOptions = new XPolygonOptions();
        // Areas are filled without a stroke; the visible outline comes from the dotted polyline.
        xPolygonOptions.strokeWidth(0);
        xPolygonOptions.fillColor(fence.fillColor);
        final List<XLatLng> list = new ArrayList<XLatLng>();
        for(Point p : fence.points){
        	list.add(new XLatLng(p.lat, p.lng));
        }
        xPolygonOptions.addAll(list);
        final XPolygon poly = mActivity.getMap().addPolygon(xPolygonOptions);
        polygon.add(poly);
        names.put(poly, fence.name);
        // The border copy prepends the last vertex so the polyline closes: A,B,C becomes C,A,B,C.
        final ArrayList<XLatLng> polygonBordList = new ArrayList<XLatLng>(list);
        if(polygonBordList.size()>1){
        	polygonBordList.add(0,polygonBordList.get(polygonBordList.size()-1));
        }
        addDottedLine(polygonBordList,fence);
	}
	
	// 用430个点近似画出圆形区域
	protected void addCircleOption(Fence fence){
		XLatLng center = new XLatLng(fence.lat, fence.lng);
		// Measures how far a step of 0.000001 degree reaches east and north of the center, so that
		// a distance can be turned into degrees on each axis.
		double xSize = MapUtils.calculateLocationDistance(center,new XLatLng(fence.lat,fence.lng+0.000001));
		double ySize = MapUtils.calculateLocationDistance(center,new XLatLng(fence.lat+0.000001,fence.lng));
		// These are degrees per distance unit on each axis. If 0.000001 degree spans 0.1 units,
		// the value is 0.00001, and a radius of 100 gives an offset of 0.001 degree.
		double xOneSize = 0.000001/xSize;
		double yOneSize = 0.000001/ySize;
		List<XLatLng> list = new LinkedList<XLatLng>();
		for(int i=0;i<430;i++){
			// Point i lies at angle 2π·i/430 on an ellipse in degrees that stands for a circle of
			// the fence radius on the ground.
			double currentRad = 2 * Math.PI * i / 430;
			double y = Math.sin(currentRad)*(double)fence.radius*yOneSize;
			double x = Math.cos(currentRad)*(double)fence.radius*xOneSize;
			XLatLng point = new XLatLng(fence.lat+y,fence.lng+x);
			list.add(point);
		}
		// 补一个
		list.add(list.get(0));
		
        XPolygonOptions xPolygonOptions = new XPolygonOptions();
        xPolygonOptions.strokeWidth(0);
        xPolygonOptions.fillColor(fence.fillColor);
        xPolygonOptions.addAll(list);
        final XPolygon polygon = mActivity.getMap().addPolygon(xPolygonOptions);
        this.polygon.add(polygon);
        names.put(polygon, fence.name);
        addDottedLine(list,fence);
        
	}
	
	/**
	 * Draws the border as a 2dip dotted line in the fence's stroke color and keeps it in edge.
	 */
	protected void addDottedLine(List<XLatLng> list,Fence fence){
		XPolylineOptions xPolylineOptions = new XPolylineOptions();
		xPolylineOptions.setDottedLine(true);
		xPolylineOptions.color(fence.strokeColor);
		xPolylineOptions.width(SystemUtils.dipToPixel(mActivity, 2));
		xPolylineOptions.addAll(list);
		edge.add(mActivity.getMap().addPolyline(xPolylineOptions));
	}
	
	private static class Fence{
		public String name;
		public String type;
		public double lng;
		public double lat;
		public int radius;
		public List<Point> points = Collections.emptyList();
		public int strokeColor;
		public int fillColor;
		public Fence(JSONObject jo) {
			JsonParseUtils.parse(jo, this);
			// Type "2" reads a "data" array of lat/lng points; type "1" parses its "data" object
			// into this same fence object.
			if("2".equals(type)&&jo.has("data")){
				try {
					points = JsonParseUtils.parseArrays(jo.getJSONArray("data"), Point.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if("1".equals(type)&&jo.has("data")){
				try {
					JSONObject data = jo.getJSONObject("data");
					JsonParseUtils.parse(data, this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				// Colors arrive as "#" followed by hex digits, and the "#" is dropped. The stroke
				// gets full alpha and the fill gets alpha 0x2f, so "#3366cc" gives 0xff3366cc and
				// 0x2f3366cc. A failure leaves that color, and any color after it, at 0.
				strokeColor = 0xff000000|Integer.parseInt(jo.getString("strokeColor").substring(1), 16);
				fillColor =   0x2f000000|Integer.parseInt(jo.getString("fillColor").substring(1), 16);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private static class Point{
		double lat;
		double lng;
	}
	
	private static class GetFenceRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			List<Fence> list = null;
			JSONObject jo = doPost(event, "/mission/port/grid", new RequestParams(event.findParam(HashMap.class)));
			// A response with a "list" array yields one fence per entry; otherwise the whole
			// response is read as a single fence.
			if(jo.has("list")){
				JSONArray array = jo.getJSONArray("list");
				list = JsonParseUtils.parseArrays(array, Fence.class);
			}else{
				list = new ArrayList<Fence>();
				list.add(new Fence(jo));
			}
			event.addReturnParam(list);
			event.setSuccess(true);
		}
		
	}

	@Override
	public void onMapClick(final XLatLng ll) {
		// The containment tests run off the main thread; only the toast is posted back to the main
		// thread handler.
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				List<XPolygon> list = new ArrayList<XPolygon>();
				for(XPolygon polygon : polygon){
					if(polygon.contains(ll)){
						list.add(polygon);
					}
				}
				// A tap outside every fence shows nothing.
				if(list.size()<=0){
					return ;
				}
				// 选出最内层的区域
				XPolygon item = null;
				// A later hit replaces the current choice only when all of its vertices lie inside
				// the current one, so nested fences resolve to the inner area; a district drawn
				// inside a city, for example, gives the district.
				for(XPolygon polygon : list){
					if(item!=null){
						boolean isInside = true;
						for(XLatLng l : polygon.getPoints()){
							if(!item.contains(l)){
								isInside = false;
								break;
							}
						}
						if(!isInside){
							continue;
						}
					}
					item = polygon;
				}
				final XPolygon resultitem = item;
				XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
					
					@Override
					public void run() {
						ToastManager.getInstance().show(names.get(resultitem));
					}
				});
			}
		});
	}
}
