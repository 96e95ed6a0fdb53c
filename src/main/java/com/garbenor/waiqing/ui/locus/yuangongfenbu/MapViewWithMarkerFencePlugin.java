/*
 * Draws the fences of one subordinate on the map. Fence lists come from a GetFenceRunner HTTP
 * event keyed by user id, with an optional day_time. They are filtered, cached per uid in
 * uidToFence, and drawn only when the uid is still the awaited waiteUid. Requests start from a
 * click on a single-user cluster marker, from refresh through FenceInterface, or from
 * onLocusShowRequest, which also keeps a CountDownLatch that is counted down when the fence event
 * ends. Each fence becomes a filled polygon plus a dotted outline, and the outline points are kept
 * for onBuildLatLngBounds.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.graphics.Color;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.map.MapUtils;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XLatLngBounds;
import com.garbenor.map.XMarker;
import com.garbenor.map.XPolygon;
import com.garbenor.map.XPolygonOptions;
import com.garbenor.map.XPolyline;
import com.garbenor.map.XPolylineOptions;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.locus.LatLngBoundsBuildPlugin;
import com.garbenor.waiqing.ui.locus.LocusShowPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class MapViewWithMarkerFencePlugin extends ActivityPlugin<XMapActivity> 
		implements LookSubordinatePlugin.LookSubordinateViewAnimateListener,
						BaseActivity.OnActivityEventEndPlugin,XMapActivity.OnMarkerClickPlugin,
						LocusShowPlugin,LatLngBoundsBuildPlugin{
	
	/**
	 * Cache of fences by uid, created on first use and cleared when a loading animation starts.
	 */
	private HashMap<String,List<Fence>> uidToFence;
	/**
	 * Shapes currently on the map, kept so hideMarkerFencePlugin can remove them.
	 */
	private List<XPolygon> currentPolygon = new ArrayList<XPolygon>();
	private List<XPolyline> edge = new ArrayList<XPolyline>();
	/**
	 * Uid whose result should be drawn; null means results are only cached.
	 */
	private String waiteUid;
	private FenceInterface mFenceInterface;
	private String getUserFenceEventCode;
	/**
	 * These two values are copied into the runner in onAttachActivity, so changing them after
	 * attach has no effect on requests.
	 */
	private String httpIdParam = "uid";
	private String listKeyName = "fence_list";
	
	/**
	 * Latch from onLocusShowRequest, counted down by the first fence event that ends and then
	 * dropped.
	 */
	private CountDownLatch mCountDownLatch;
	/**
	 * Outline points of the fences drawn most recently, cleared each time handlFence draws.
	 */
	private List<XLatLng> mPoints = new ArrayList<XLatLng>();
	
	/**
	 * When true, filterFence keeps only fences with no end time or an end time still ahead.
	 */
	boolean whetherShowCurrentFence = false;
	
	public MapViewWithMarkerFencePlugin setwhetherShowCurrentFence(boolean whetherShowCurrentFence) {
		this.whetherShowCurrentFence = whetherShowCurrentFence;
		return this;
	}
	
	
	
	public MapViewWithMarkerFencePlugin setFenceInterface(FenceInterface fenceInterface) {
		mFenceInterface = fenceInterface;
		return this;
	}
	
	/**
	 * sethttpIdName 设置http请求id参数的名字，默认为uid,此项必须与listKeyName同时设置
	 * @param httpIdName http请求id参数的名字
	 * @return
	 */
	public MapViewWithMarkerFencePlugin sethttpIdName(String httpIdName) {
		httpIdParam = httpIdName;
		return this;
	}
	
	/**
	 * setlistKeyName 设置，服务器端外框信息列表key, 默认fence_list, 此项必须与httpIdName同时设置
	 * @param listKeyName 服务端外框信息列表key
	 * @return
	 */
	public MapViewWithMarkerFencePlugin setlistKeyName(String listKeyName) {
		this.listKeyName = listKeyName;
		return this;
	}
	
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		getUserFenceEventCode = URLUtils.LocusGetFence;
		AndroidEventManager.getInstance().registerEventRunner(URLUtils.LocusGetFence, new GetFenceRunner(httpIdParam, listKeyName));
	}
	
	public void hideMarkerFencePlugin() {
		// Removing the shapes and clearing waiteUid means a late response is cached but not drawn.
		for(XPolygon xPolygon : currentPolygon) {
			xPolygon.remove();
		}
		for(XPolyline xPolyline : edge) {
			xPolyline.remove();
		}
		currentPolygon.clear();
		edge.clear();
		waiteUid = null;
		
		mActivity.dismissXProgressDialog();
	}
	
	/**
	 * Times are in seconds, compared with the fixed system time divided by 1000. A fence with a
	 * zero time, or one not yet ended, gets the red-orange tint; with end_time 1000 and a now of
	 * 2,000,000 ms (2000 s) it has ended and gets the blue tint. Alpha 25 keeps the fill
	 * translucent.
	 */
	protected int getFillColor(long start_time,long end_time) {
		if(start_time == 0 || end_time == 0) {
			return Color.argb(25, 240, 74, 41);
		}else if(WQApplication.getFixSystemTime() / 1000 < end_time){
			return Color.argb(25, 240, 74, 41);
		}else {
			return Color.argb(25, 47, 76, 122);
		}
	}
	
	/**
	 * Same rule as getFillColor, but opaque, for the outline.
	 */
	protected int getDottedLineColor(long start_time,long end_time) {
		if(start_time == 0 || end_time == 0) {
			return Color.argb(255, 240, 74, 41);
		}else if(WQApplication.getFixSystemTime() / 1000 < end_time){
			return Color.argb(255, 240, 74, 41);
		}else {
			return Color.argb(255, 47, 76, 122);
		}
	}
	
	protected void addPolygonOption(Fence fence) {
		// A polygon fence with no points draws nothing. The stroke is zero because the dotted
		// polyline supplies the edge.
		if(fence.points.size() <= 0) {
			return;
		}
		XPolygonOptions PolygonOptions = new XPolygonOptions();
		PolygonOptions.strokeWidth(0);
		PolygonOptions.fillColor(getFillColor(fence.start_time, fence.end_time));
		
		ArrayList<XLatLng> points = new ArrayList<XLatLng>();
		for(Point point : fence.points) {
			points.add(new XLatLng(point.lat, point.lng));
		}
		PolygonOptions.addAll(points);
		
		
		XPolygon polygon = mActivity.getMap().addPolygon(PolygonOptions);
		currentPolygon.add(polygon);
		
		ArrayList<XLatLng> dottedLinePoints = new ArrayList<XLatLng>(points);
		// Prepending the last point closes the outline, so A, B, C becomes C, A, B, C.
		if(dottedLinePoints.size() > 1) {
			dottedLinePoints.add(0, dottedLinePoints.get(dottedLinePoints.size()-1));
		}
		 
		addDottedLine(dottedLinePoints, fence);
		
	}
	
	protected void addCircleOption(Fence fence) {
		
		// X is the longitude difference per unit of distance: a 0.000001° step that measures d
		// gives 0.000001/d. Y below does the same for latitude. For example, a step measuring 0.1
		// gives 0.00001° per unit, so radius must use calculateLocationDistance's unit.
		double r_v_lat = new XLatLng(fence.lat, fence.lng).latitude;
		double r_v_lng = new XLatLng(fence.lat, fence.lng).longitude+0.000001;
		//经度一米的相应经度差
        double X = MapUtils.calculateLocationDistance(new XLatLng(fence.lat, fence.lng), new XLatLng(r_v_lat, r_v_lng));
        X = 0.000001/X;
        
        r_v_lat = new XLatLng(fence.lat, fence.lng).latitude+0.000001;
        r_v_lng = new XLatLng(fence.lat, fence.lng).longitude;
        //维度一米的相应维度差
        double Y = MapUtils.calculateLocationDistance(new XLatLng(fence.lat, fence.lng), new XLatLng(r_v_lat, r_v_lng));
        Y = 0.000001/Y;
        
        List<XLatLng> points = new LinkedList<XLatLng>();
        
        // 430 points around the centre. Sine scales into latitude and cosine into longitude, so
        // point 0 is due east and the points run counter-clockwise.
        for(int i = 0;i<430;i++){
            double angle = 2*Math.PI*i/430;
            double dx = fence.radius*Math.sin(angle) * Y;
            double dy = fence.radius*Math.cos(angle) * X;
            double lat = fence.lat + dx;
            double lng = fence.lng + dy;
            
            XLatLng point = new XLatLng(lat, lng);
            points.add(point);
        }
        // Repeating the first point closes the ring at 431 points.
        points.add(points.get(0));
        
        XPolygonOptions PolygonOptions = new XPolygonOptions();
        PolygonOptions.strokeWidth(0);
		PolygonOptions.fillColor(getFillColor(fence.start_time, fence.end_time));
		PolygonOptions.addAll(points);
		
		XPolygon polygon = mActivity.getMap().addPolygon(PolygonOptions);
		currentPolygon.add(polygon);
		addDottedLine(points, fence);
	}
	
	protected void addDottedLine(List<XLatLng> points,Fence fence) {
		// Every outline's points are collected for onBuildLatLngBounds; the width is 2 dp
		// converted to pixels.
		mPoints.addAll(points);
		
		XPolylineOptions polylineOptions = new XPolylineOptions();
		polylineOptions.setDottedLine(true);
		polylineOptions.color(getDottedLineColor(fence.start_time, fence.end_time));
		polylineOptions.width(SystemUtils.dipToPixel(mActivity, 2));
		polylineOptions.addAll(points);
		
		XPolyline polyline = mActivity.getMap().addPolyline(polylineOptions);
		edge.add(polyline);
	}

	@Override
	public void startLoadingProgressAnimate() {
		// The cache is cleared so fences are fetched again after a reload.
		if(uidToFence != null)
			uidToFence.clear();
	}

	@Override
	public void stopLoadingProgressAnimate() {
	}
	
	@Override
	public boolean onBuildLatLngBounds(XLatLngBounds.Builder boundsBuilder) {
		// Returns true only when some fence outline has been drawn, after adding its points to the
		// builder.
		if(mPoints != null && mPoints.size() > 0) {
			for(XLatLng point : mPoints) {
				boundsBuilder.include(point);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onMarkerClicked(XMarker marker) {
		//获取该员工的外框范围
		Object obj = marker.getObject();
		if(obj != null && obj instanceof MarkerClusterManager.MarkerCluster) {
			MarkerClusterManager.MarkerCluster<LookSubordinatePlugin.SubordinateLocation> mCluster = (MarkerClusterManager.MarkerCluster<LookSubordinatePlugin.SubordinateLocation>)obj;
			// Only a cluster holding exactly one user shows fences, and the click is then
			// consumed; other markers return false.
			if(mCluster.includeUsers.size() == 1) {
				hideMarkerFencePlugin();
				onMarkerClicked(mCluster.showUser);
				return true;
			}
		}
		return false;
	}
	
	public void onMarkerClicked(LookSubordinatePlugin.SubordinateLocation loo) {
		if(uidToFence == null) {
			uidToFence = new HashMap<String,List<Fence>>();
		}
		
		//获取该员工一天的外框信息
		waiteUid = loo.subordinate.getId();
		// A cached uid is drawn at once because waiteUid now matches it. Otherwise the event
		// carries only the uid, so the runner sends no day_time.
		if(uidToFence.containsKey(waiteUid)) {
			handlFence(waiteUid,uidToFence.get(waiteUid));
		}else {
			//获取外框信息
			mActivity.pushEvent(this.getUserFenceEventCode, waiteUid);
		}
	}
	
	@Override
	public boolean onLocusShowRequest(CountDownLatch mCountDownLatch) {
		// The latch is kept only when a request was actually pushed; otherwise the caller's latch
		// is never counted down here.
		boolean res = refresh();
		if(res) {
			this.mCountDownLatch = mCountDownLatch;
		}
		return res;
	}
	
	public boolean refresh() {
		if(mFenceInterface != null) {
			//获取外框信息
			waiteUid = mFenceInterface.getUserId_2();
			// The day is sent as the zero-o'clock second from WUtils for the interface's day time.
			mActivity.pushEvent(this.getUserFenceEventCode, waiteUid,WUtils.getDayZeroClockSecond(mFenceInterface.getDayTime()));
			return true;
		}
		return false;
	}
	
	protected void handlFence(String uid,List<Fence> fences) {
		if(uidToFence == null) {
			uidToFence = new HashMap<String,List<Fence>>();
		}
		
		// Only the awaited result is drawn and ends the wait; any result is cached, even when it is
		// not drawn.
		if(uid.equals(waiteUid)) {
			//生成外框信息
			mPoints.clear();
			for(Fence fence : fences) {
				// Type "2" is a point polygon and "1" a centre and radius circle; other types are
				// cached but not drawn.
				if(fence.type.equals("2")) {
					//是多边形
					addPolygonOption(fence);
				}else if(fence.type.equals("1")) {
					//是圆形
					Point point = new Point();
					point.lat = fence.lat;
					point.lng = fence.lng;
					addCircleOption(fence);
				}
			}
			// Clearing the awaited uid keeps a later duplicate response from drawing again.
			waiteUid = null;
		}
		
		//保存外框数据
		uidToFence.put(uid, fences);
	}
	
	/**
	 * Builds a new list either way. An end_time of zero counts as open-ended; with end_time 500
	 * and a now of 600 s the fence is dropped.
	 */
	private List<Fence> filterFence(List<Fence> fences){
		List<Fence> fence = new ArrayList<Fence>();
		if(whetherShowCurrentFence) {
			for(Fence f : fences) {
				if(f.end_time == 0 ||  f.end_time > WQApplication.getFixSystemTime()/1000) {
					fence.add(f);
				}
			}
		}else {
			fence.addAll(fences);
		}
		return fence;
	}
	
	@Override
	public void onActivityEventEnd(Event event) {
		if(event.isEventCode(getUserFenceEventCode)) {
			// The latch is released before the success check, so a waiting caller is freed even
			// when the request fails. A failed event caches nothing.
			if(mCountDownLatch != null) {
				mCountDownLatch.countDown();
				mCountDownLatch = null;
			}
			if(event.isSuccess()) {
				// Parameter 0 is the uid the request was pushed with.
				handlFence((String)event.getParamAtIndex(0),filterFence((List<Fence>)event.getReturnParamAtIndex(0)));
			}
		}
	}
	
	public interface FenceInterface{
		public String getUserId_2();
		public long getDayTime();
	}
	
	/**
	 * Posts the id parameter and optional day_time. A response holding the list key is parsed as
	 * an array of fences; any other response is treated as a single fence. Success is set whenever
	 * no exception is thrown.
	 */
	private static class GetFenceRunner extends XHttpRunner{

		private String httpIdNmame;
		private String listName;
		
		public GetFenceRunner(String httpIdName,String listKeyName) {
			httpIdNmame = httpIdName;
			listName = listKeyName;
		}
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = new RequestParams();
			params.put(httpIdNmame, (String)event.getParamAtIndex(0));
			Object dayTime = event.getParamAtIndex(1);
			if(dayTime != null)
				params.put("day_time", dayTime.toString());
			JSONObject json = doPost(event, URLUtils.LocusGetFence, params);
			if(json.has(listName)) {
				event.addReturnParam(JsonParseUtils.parseArrays(json.getJSONArray(listName), Fence.class));
			}else {
				List<Fence> fences = new ArrayList<Fence>();
				Fence fence = new Fence(json);
				fences.add(fence);
				event.addReturnParam(fences);
			}
			event.setSuccess(true);
		}
	}
	
	
	/**
	 * Fields are filled by JsonParseUtils.parse. points starts empty and is replaced only for type
	 * "2" with a "list" array; on a JSONException it keeps its earlier value.
	 */
	private static class Fence {
		public String type;
		public int radius;
		public List<Point> points = Collections.emptyList();
		public double lat;
		public double lng;
		public long start_time;
		public long end_time;
		
		public Fence(JSONObject json) {
			JsonParseUtils.parse(json,this);
			if("2".equals(type) && json.has("list")) {
				try {
					points = JsonParseUtils.parseArrays(json.getJSONArray("list"), Point.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static class Point {
		double lat;
		double lng;
	}
}
