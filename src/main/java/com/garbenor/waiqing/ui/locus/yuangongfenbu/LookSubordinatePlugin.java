/*
 * Runs a session that looks up subordinates' locations on a map screen and reports each resolved
 * status to other plugins on the activity. startLook() sends a list request. onActivityEventEnd
 * passes the returned list to the private startLook(List), which registers event listeners, starts
 * the batching runner and arms a 60-second timeout. Location replies arriving as IM notices are
 * batched into result queries, and every resolved subordinate is removed from subordinateids, so
 * that map holds only those still pending. handlePregress turns the remaining count into a
 * percentage and calls stopLook() when it reaches zero. All timers run on the application's
 * main-thread handler.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.os.SystemClock;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.LocationInterface;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.im.IMNotice;
import com.garbenor.waiqing.locate.LocateReply;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookSubordinatePlugin extends ActivityPlugin<XMapActivity> 
	implements EventManager.OnEventListener,Runnable,BaseActivity.OnActivityEventEndPlugin,XMapActivity.OnMapLoadedPlugin{
	/**
	 * Milliseconds between batched result queries while replies are queued.
	 */
	private final int requstIntervalTime = 3*1000;
	/**
	 * Minimum session length in milliseconds; stopLook() defers the stop while less than this has
	 * elapsed since startLook().
	 */
	private final int lookmintime = 2*1000;
	/**
	 * Timeout in milliseconds after which run() forces stopLook() even if subordinates are still
	 * pending.
	 */
	private final int lookmaxtime = 60*1000;
	
	/**
	 * Set from SystemClock.elapsedRealtime() when the list request is sent, so the
	 * minimum-duration check is not affected by wall-clock changes.
	 */
	private long startlooktime = 0;
	/**
	 * Server-adjusted time in seconds taken when the list arrives; it is the fallback "time" value
	 * for subordinates that never sent a reply.
	 */
	private long httptimepatams = 0;
	/**
	 * True once the user stopped the session or the list request failed; stopLook() then skips the
	 * minimum wait and the final query, and onMapLoaded will not auto-start.
	 */
	private boolean isOperation = false;
	
	/**
	 * Ids whose reply has already been accepted, so a duplicate locatereply notice for the same id
	 * is not queued a second time.
	 */
	private Set<String> handlingsubordinateids;//需要处理的员工
	private HashMap<String, LocateReply> subordinateLocates;// 员工定位信息
	
	/**
	 * Subordinates still awaiting a result, keyed by id; entries are removed once resolved, and
	 * null means no list has arrived yet.
	 */
	private HashMap<String,LocationUserInfo> subordinateids;
	/**
	 * The full list from the server, kept unchanged so the progress calculation knows the total.
	 */
	private List<LocationUserInfo> subordinates;
	private RequstLocationResultRunner requstLocationRunner;
	/**
	 * Id to the time in seconds, as a string, at which that subordinate's location reply arrived.
	 */
	private HashMap<String, String> subordinateTime;
	
	boolean needImmediatelyRequest;//注册完立即请求
	
	/**
	 * Event code for the initial list request; callers can replace it before starting, and
	 * onActivityEventEnd matches on the same field.
	 */
	private int locaterequstcode = WQEventCode.HTTP_SendLocateRequst;
	
	public LookSubordinatePlugin setSendLocateRequstEvent(int code){
		locaterequstcode = code;
		return this;
	}
	
	private String typeHttpParam = "";
	private final int getLocateresult = WQEventCode.HTTP_GetLocateResult;
	
	public LookSubordinatePlugin(){
		needImmediatelyRequest = true;
	}
	
	public LookSubordinatePlugin setTypeHttpParam(String type){
		typeHttpParam = type;
		return this;
	}
	
	public LookSubordinatePlugin setNeedImmediatelyRequest(boolean need){
		needImmediatelyRequest = need;
		return this;
	}
	
	@Override
	protected void onAttachActivity(XMapActivity activity) {
		super.onAttachActivity(activity);
		
		handlingsubordinateids = new HashSet<String>();//需要处理的下属id
		subordinateLocates = new HashMap<String, LocateReply>();
		subordinateTime = new HashMap<String, String>();
	}
	
	

	@Override
	public void onMapLoaded() {
		if (!isOperation) {
			if(needImmediatelyRequest){
				startLook();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		stopLoadingProgressAnimate();
		AndroidEventManager.getInstance().removeEventListener(WQEventCode.IM_Notice, this);
		AndroidEventManager.getInstance().removeEventListener(getLocateresult, this);
		WQApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
		if (requstLocationRunner != null) {
			requstLocationRunner.stop();
		}
	}
		
	protected void startLoadingProgressAnimate(){
		for(LookSubordinateViewAnimateListener listener : 
			mActivity.getPlugins(LookSubordinateViewAnimateListener.class)){
			listener.startLoadingProgressAnimate();
		}
	}
	
	protected void stopLoadingProgressAnimate(){
		for(LookSubordinateViewAnimateListener listener : 
			mActivity.getPlugins(LookSubordinateViewAnimateListener.class)){
			listener.stopLoadingProgressAnimate();
		}
	}
	
	/**
	 * Fans the result out to every LookSubordinateLocationListener plugin on the activity; this
	 * plugin does no drawing itself.
	 */
	protected void addLocatedSubordinate(SubordinateLocation locaiton){
		for(LookSubordinateLocationListener listener : 
			mActivity.getPlugins(LookSubordinateLocationListener.class)){
			listener.locatedSubordinate(locaiton);
		}
	}
	
	protected void addHttpParams(RequestParams requestParams) {
	    for (SearchSubordinateHttpParamsListener listener : mActivity
	            .getPlugins(SearchSubordinateHttpParamsListener.class)) {
	        listener.addHttpParams(requestParams);
	    }
	}
	
	protected void setProgress(int progress){
		for(LookSubordinateProgressChangeListener listener : 
			mActivity.getPlugins(LookSubordinateProgressChangeListener.class)){
			listener.progressChange(progress);
		}
	}
	
	/**
	 * Tears down any previous session before sending a new list request, so calling it again
	 * restarts cleanly.
	 */
	public void startLook(){
		AndroidEventManager.getInstance().removeEventListener(WQEventCode.IM_Notice, this);
		AndroidEventManager.getInstance().removeEventListener(getLocateresult, this);
		WQApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
		if (requstLocationRunner != null) {
			requstLocationRunner.stop();
		}
		isOperation = false;
		subordinateids = null;
		subordinates = null;
		handlingsubordinateids.clear();
		subordinateLocates.clear();
		subordinateTime.clear();
		
		startLoadingProgressAnimate();
		// Base parameters are collected from every HttpParamActivityPlugin, then "type" is set,
		// then SearchSubordinateHttpParamsListener plugins may add or override entries.
		HashMap<String, String> map  = new HashMap<String, String>();
		for(HttpParamActivityPlugin instance : mActivity.getPlugins(HttpParamActivityPlugin.class)){
			instance.onAddHttpParam(map);
		}
		RequestParams requestParams = new RequestParams(map);
		requestParams.put("type", typeHttpParam);
		addHttpParams(requestParams);
		startlooktime = SystemClock.elapsedRealtime();
		
		// Cancels an in-flight list request with the same code so only the latest one delivers a
		// list.
		AndroidEventManager.getInstance().cancelRunningEvent(locaterequstcode);
		mActivity.pushEventNoProgress(locaterequstcode, requestParams);
	}
	
	/**
	 * Entered only from a successful list response; a null list leaves the session unstarted.
	 */
	private void startLook(List<LocationUserInfo> subordinate){
		if (subordinate != null) {
			// Removing before adding keeps each listener registered only once if a new list
			// arrives while an earlier session is active.
			AndroidEventManager.getInstance().removeEventListener(WQEventCode.IM_Notice, this);
			AndroidEventManager.getInstance().removeEventListener(getLocateresult, this);
			AndroidEventManager.getInstance().addEventListener(WQEventCode.IM_Notice, this);
			AndroidEventManager.getInstance().addEventListener(getLocateresult, this);
			
			
			if(requstLocationRunner == null){
				requstLocationRunner = new RequstLocationResultRunner(requstIntervalTime);
			}
			requstLocationRunner.start();
			
			subordinates = subordinate;
			subordinateids = new HashMap<String,LocationUserInfo>();
			for(LocationUserInfo id : subordinates){
				subordinateids.put(id.getId(),id);
			}
			
			WQApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
			// Arms the hard timeout; run() calls stopLook() if subordinates are still pending
			// after 60 seconds.
			WQApplication.getApplication().getMainThreadHandler().postDelayed(this, lookmaxtime);
		}
		
	}
	
	/**
	 * Ends the session. When it is reached too early, it re-posts itself once, delayed by the time
	 * already elapsed, instead of ending at once.
	 */
	public void stopLook(){
		WQApplication.getApplication().getMainThreadHandler().removeCallbacks(this);
		long lasttime = SystemClock.elapsedRealtime() - startlooktime;
		// Example: called 500 ms after startLook() with no user stop, the call is re-posted 500 ms
		// later, when 1000 ms have passed and the check runs again.
		if (lasttime < lookmintime && !isOperation) {
			WQApplication.getApplication().getMainThreadHandler().postDelayed(this, lasttime);
		}else{
			AndroidEventManager.getInstance().removeEventListener(WQEventCode.IM_Notice, this);
			AndroidEventManager.getInstance().removeEventListener(getLocateresult, this);
			if (requstLocationRunner != null) {
				requstLocationRunner.stop();
			}
			// With no list yet, or after a user stop or failure, only the animation is stopped and
			// no final query is sent.
			if(isOperation || subordinateids == null){
				stopLoadingProgressAnimate();
			}else if (subordinateids.size() > 0) {
				RequestParams requestParams = new RequestParams();
				requestParams.put("type", typeHttpParam);
				JSONArray array = new JSONArray();
				for(LocationUserInfo u :subordinateids.values()){
					array.put(getRequstLocationResultInfo(u.getId()));
				}
				requestParams.put("location_data", array.toString());
				AndroidEventManager.getInstance().pushEventEx(getLocateresult, new EventManager.OnEventListener() {
					@Override
					public void onEventRunEnd(Event event) {
						if (event.isSuccess()) {
							LookSubordinatePlugin.this.handleGetLocateResultEvent(event);
						}
						// The animation stops 900 ms after the final query ends, whether it
						// succeeded or not.
						WQApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								LookSubordinatePlugin.this.stopLoadingProgressAnimate();
							}
						}, 900);
					}
				}, requestParams);
			}else{
				WQApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						LookSubordinatePlugin.this.stopLoadingProgressAnimate();
					}
				}, 600);
			}
			
					
			
		}
		
	}
	
	@Override
	public void run() {
		stopLook();
	}

	protected void handlePregress(){
		// Once every subordinate is resolved, progress is pinned at 100 and the session ends.
		if (subordinateids == null || subordinateids.size() == 0) {//已经获取员工位返回
			setProgress(100);
			stopLook();
		}else{
			// Example: 5 subordinates with 2 still pending gives (5 - 2) * 100 / 5 = 60.
			setProgress((subordinates.size()-subordinateids.size()) * 100 / subordinates.size());
		}
	}
	
	/**
	 * Collects accepted location replies and sends them as one result query on each timer tick, or
	 * sooner once every pending subordinate has replied.
	 */
	private class RequstLocationResultRunner implements Runnable{

		private final int timeinterval;
		
		public RequstLocationResultRunner(int timeinterval){
			this.timeinterval = timeinterval;
			
			waitRequstLocationResult = new LinkedList<LocateReply>();
		}
		
		List<LocateReply> waitRequstLocationResult;
		
		
		@Override
		public void run() {
			handleRequstLocation();
			WQApplication.getApplication().getMainThreadHandler().postDelayed(RequstLocationResultRunner.this, timeinterval);
		}

		private void handleRequstLocation(){
			if (waitRequstLocationResult.size() > 0) {
				JSONArray datas = new JSONArray();
				for(LocateReply entity : waitRequstLocationResult){
					// Skips replies for subordinates already resolved since they were queued.
					if (subordinateids.containsKey(entity.getId())) {
						datas.put(getRequstLocationResultInfo(entity.getId()));
					}
				}
				// The queue is cleared whether or not anything was sent, so a reply is never
				// submitted twice.
				waitRequstLocationResult.clear();
				if (datas.length() > 0) {
					RequestParams requestParams = new RequestParams();
					requestParams.put("type", typeHttpParam);
					requestParams.put("location_data", datas.toString());
					AndroidEventManager.getInstance().pushEvent(getLocateresult, requestParams);
				}
			}
		}
		
		public void addLocateReply(LocateReply data){
			waitRequstLocationResult.add(data);
			// Flushes early when the queue size equals the pending count. Example: 3 pending and
			// the third reply queued sends all 3 at once; after this flush the periodic tick is
			// not re-posted.
			if (waitRequstLocationResult.size() - subordinateids.size() == 0) {//已接收完成
				WQApplication.getApplication().getMainThreadHandler().removeCallbacks(RequstLocationResultRunner.this);
				handleRequstLocation();
			}
		}
		
		public void start(){
			// stop() first, so a restart drops stale replies and never leaves two ticks scheduled.
			stop();
			WQApplication.getApplication().getMainThreadHandler().postDelayed(RequstLocationResultRunner.this, timeinterval);
		}
		
		public void stop(){
			waitRequstLocationResult.clear();
			WQApplication.getApplication().getMainThreadHandler().removeCallbacks(RequstLocationResultRunner.this);
		}
	}
	
	/**
	 * Accepts only the first reply per pending id; later duplicates and unknown ids are ignored.
	 */
	protected void requstLocationResult(String id , LocateReply locateReply){
		if(subordinateids.containsKey(id) && !handlingsubordinateids.contains(id)){
			handlingsubordinateids.add(id);
			subordinateLocates.put(id, locateReply);
			requstLocationRunner.addLocateReply(locateReply);
		}
	}
	
	/**
	 * Builds one entry of the "location_data" array: "uid", then the stored reply's coordinates
	 * and optional fields, then "time". Per-reply time is preferred over the list-arrival time.
	 */
	protected JSONObject getRequstLocationResultInfo(String id){
		JSONObject json = new JSONObject();
		try {
			json.put("uid", id);
			LocateReply entity = subordinateLocates.get(id);
			if(entity != null){
				json.put("lng", entity.lng);
				json.put("lat", entity.lat);
				if(!TextUtils.isEmpty(entity.location_type)){
					json.put("location_type", entity.location_type);
				}
				if(!TextUtils.isEmpty(entity.location)){
					json.put("location", entity.location);
				}
				// An accuracy of zero or less is omitted.
				if(entity.acc >0){
					json.put("acc", entity.acc);
				}
			}
			if (subordinateTime.containsKey(id)) {
				json.put("time", subordinateTime.get(id));
			}else{
				json.put("time", httptimepatams);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Reports a subordinate at most once, because the first call removes it from the pending map
	 * and later calls get null back.
	 */
	protected void handleSubordinateLocate(String id , Status status){
		LocationUserInfo subordinate = subordinateids.remove(id);
		if(subordinate != null){
			SubordinateLocation subLocate = new SubordinateLocation();
			LocateReply subLocateInfo = subordinateLocates.get(id);
			// Without a stored reply, a location is taken from the status only when both
			// coordinates are positive, which rules out the -1 defaults.
			if(subLocateInfo == null){
				if(status.lat > 0 && status.lng > 0){
					try {
						JSONObject json = new JSONObject();
						if(!TextUtils.isEmpty(status.location)){
							json.put("location", status.location);
						}
						json.put("lat", status.lat);
						json.put("lng", status.lng);
						json.put("acc", status.acc);
						json.put("uid", status.uid);
						subLocateInfo = new LocateReply(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			// Fills a missing status time from the recorded reply time, parsed from its seconds
			// string.
			if (status.time <= 0 && subordinateTime.containsKey(id)) {
				status.time = Long.valueOf(subordinateTime.get(id));
			}
			subLocate.lr = subLocateInfo;
			subLocate.subordinate = subordinate;
			subLocate.subordinate.statu = status;
			addLocatedSubordinate(subLocate);
		}
	}
	
	/**
	 * Reports a failed location: the text is shown as the status and its type is set to "-1".
	 */
	protected void handleSubordinateLocate(String id, String type){
		LocationUserInfo sub = subordinateids.get(id);
		if(sub != null){
			sub.statu.text = type;
			sub.statu.type = "-1";
			handleSubordinateLocate(id, sub.statu);
		}
	}
	
	protected void handleGetLocateResultEvent(Event event){
		// The first return parameter is expected to be a list of Status objects, each identified
		// by its uid.
		List<Status> status = event.getReturnParamAtIndex(0);
		for(Status statu : status){
			handleSubordinateLocate(statu.uid ,statu);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		// Handles both registered event codes: IM notices carry per-subordinate replies or
		// failures, and getLocateresult events carry resolved statuses.
		if (event.getEventCode() == WQEventCode.IM_Notice) {
			IMNotice notice = event.findParam(IMNotice.class);
			if("locatefail".equals(notice.mType)){//下属定位失败
				handleSubordinateLocate(notice.mFromId, 
						"1".equals(notice.mSubType) ?
								WUtils.getString(R.string.locus_realtimereview_locationexception)
								:WUtils.getString(R.string.locus_realtimereview_locationexceptionex));
				handlePregress();
			}else if("locatereply".equals(notice.mType)){
				LocateReply reply;
				try {
					reply = new LocateReply(new JSONObject(notice.mContent));
					// Replies with invalid coordinates are dropped without recording a time.
					if (!WUtils.isLocationEffective(reply.lat, reply.lng)) {
						return;
					}
					// Records when the reply arrived in server-adjusted seconds, later sent as
					// this subordinate's "time".
					subordinateTime.put(reply.getId(), ""+WQApplication.getFixSystemTime() / 1000);
					requstLocationResult(reply.getId(), reply);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			if (event.getEventCode() == getLocateresult) {
				if (event.isSuccess()) {
					handleGetLocateResultEvent(event);
					handlePregress();
				}
			}
		}
	}
	
	@Override
	public void onActivityEventEnd(Event event) {
		// Ignored once the session was stopped by the user or a failure; a cancelled request
		// neither starts nor stops anything.
		if (locaterequstcode == event.getEventCode() && !isOperation) {
			if(event.isSuccess() && !event.isCancel()){
				httptimepatams = WQApplication.getFixSystemTime() / 1000;
				HashMap<String, Object> prm = event.getReturnParamAtIndex(0);
				List<LocationUserInfo> subordinate = new ArrayList<LocationUserInfo>();
				List<LocationUserInfo> errlist = null;
				// Subordinates from "list" and "err_list" are merged so both count toward the
				// total and the progress.
				if (prm.containsKey("list")) {
					subordinate.addAll((Collection<? extends LocationUserInfo>) prm.get("list"));
				}
				if (prm.containsKey("err_list")) {
					errlist = (List<LocationUserInfo>) prm.get("err_list");
					subordinate.addAll(errlist);
				}
				startLook(subordinate);//开启搜索下属定位
				// Error-list entries are resolved at once with their own status, so they need no
				// location reply.
				if (errlist != null) {
					for(LocationUserInfo susInfo:errlist){
						handleSubordinateLocate(susInfo.getId(), susInfo.statu);
					}
				}
				handlePregress();//更新进度
			}else if(!event.isCancel()){
				// Failure is treated like a user stop, so stopLook() skips the
				// minimum-duration wait and the final query.
				this.isOperation = true;
				stopLook();
			}
		}
	}
	
	/**
	 * Holds a resolved subordinate and its reply. When there is no reply, getLat and getLng return
	 * 0 and getLocation returns null.
	 */
	public static class SubordinateLocation implements Serializable,LocationInterface{

		private static final long serialVersionUID = 1L;
		
		public LocationUserInfo subordinate;	
		public LocateReply lr;	

		@Override
		public double getLat() {
			return lr == null ? 0 : lr.lat;
		}

		@Override
		public double getLng() {
			return lr == null ? 0 : lr.lng;
		}

		@Override
		public String getLocation() {
			return lr == null ? null : lr.location;
		}
	}
	
	public static class LocationUserInfo extends BaseUser {
		
		private static final long serialVersionUID = 1L;

		public String phone;
		public Status statu;
		
		/**
		 * Reads "uid", "name", "avatar" and "phone" with optString, so absent keys do not throw.
		 */
		public LocationUserInfo(JSONObject json) throws JSONException {
			super(json.optString("uid"));
			setName(json.optString("name"));
			setPicUrl(json.optString("avatar"));
			phone = json.optString("phone");
			statu = obtainStatus(json);
		}

		/**
		 * Called from the constructor, so subclasses can supply their own Status type.
		 */
		protected Status obtainStatus(JSONObject json) {
			return new Status(json);
		}
	}

	/**
	 * Filled by JsonParseUtils from the server object. Coordinates default to -1, and time is in
	 * seconds, compared against server-adjusted time.
	 */
	public static class Status implements Serializable {
		private static final long serialVersionUID = 1L;

		public String uid;
		
		public int acc;
		
		public String type;
		
		/** 下属状态 */
		public String status = "2";

		/** 下属地址 */
		public String location;
		
		public long time;
		
		public double lng = -1;
		public double lat = -1;
		
		
		public String text;
		public int offduty_time;
		public String biz_type;
		/**客户名称*/
		public String cli_name;
		
		/** 部门名称 */
		public String dept_name;
		
        public String duty_name;
		
		public Status() {
			
		}
		
		public Status(JSONObject json) {
			JsonParseUtils.parse(json, this);
		}
		
		/**
		 * 时间是否早于当前时间
		 * @return
		 */
		public boolean showTimeAgo(){
			return time < (WQApplication.getFixSystemTime() / 1000);
		}
		
		/**
		 * 距今的秒数
		 * @return
		 */
		public int getTimeAgo(){
			// Whole seconds between the status time and now; negative if the time is in the
			// future.
			return (int)((WQApplication.getFixSystemTime() / 1000) - time);
		}
	}
	
	/**
	 * A user stop: sets the flag so stopLook() ends at once without the final query.
	 */
	public void onStopLookSubordinate(){
		this.isOperation = true;
		stopLook();
	}
	
	public static interface LookSubordinateViewAnimateListener extends ActivityBasePlugin{
		
		public void startLoadingProgressAnimate();
		public void stopLoadingProgressAnimate();
		
	}
	
	public static interface LookSubordinateProgressChangeListener extends ActivityBasePlugin{
		public void progressChange(int progress);
	}
	
	public static interface LookSubordinateLocationListener extends ActivityBasePlugin{
		public void locatedSubordinate(SubordinateLocation subordinateLocation);
	}
	
	public static interface SearchSubordinateHttpParamsListener extends ActivityBasePlugin{
		public void addHttpParams(RequestParams requestParams);
	}

}
