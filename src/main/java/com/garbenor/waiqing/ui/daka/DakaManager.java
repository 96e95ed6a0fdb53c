/*
 * Keeps the up and down reminder alarms kept by DakaUtils in step with login, logout, server
 * check-in results and notification settings. A login response or a successful HTTP_Daka event
 * reschedules the alarms from the returned JSON, user release cancels every alarm, and a change to
 * either push key rebuilds alarms from the times cached in shared preferences or cancels them. The
 * same object also serves as a plugin for other screens: it adds a report setting item, handles
 * attendance detail links from web pages and supplies the no-task tab entries. The constructor
 * does the listener registration, so an instance must be built before any of these callbacks
 * arrive.
 */
package com.garbenor.waiqing.ui.daka;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.core.module.UserReleaseListener;
import com.garbenor.daka.R;
import com.garbenor.im.IMConfigManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.settings.FunctionMessageNotifyUIPlugin;
import com.garbenor.waiqing.settings.SettingNewMessageNotifyActivity;
import com.garbenor.waiqing.ui.WebUrlOverridePlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.NoTaskActivity;
import com.garbenor.waiqing.ui.managereport.ManageReportSetActivity;
import com.garbenor.waiqing.ui.managereport.ManageReportSetPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DakaManager implements HttpLoginListener,
									UserReleaseListener,
									EventManager.OnEventListener,
									IMConfigManager.ConfigObserver,
									WebUrlOverridePlugin,
									ManageReportSetPlugin,
									FunctionMessageNotifyUIPlugin,
									NoTaskActivity.NoTaskTabItemPlugin{
	
	/**
	 * Registration happens only here and nothing in this class removes it, so the instance keeps
	 * receiving HTTP_Daka events and config changes from then on.
	 */
	public DakaManager(){
		AndroidEventManager.getInstance().addEventListener(WQEventCode.HTTP_Daka, this);
		IMConfigManager.getInstance().registerConfigObserver(this);
	}
	
	/**
	 * Both variants of each cancel run, so the first alarms, the second alarms and the two
	 * reminder notifications are all cleared.
	 */
	@Override
	public void onUserRelease(String account) {
		DakaUtils.cancelAllDownDakaAlarm();
		DakaUtils.cancelAllUpDakaAlarm();
	}

	/**
	 * If the response lacks "click_next_time_new", DakaUtils.setDakaAlarm swallows the exception
	 * before cancelling anything, so the existing alarms stay as they were.
	 */
	@Override
	public void onHttpLogined(Event event, JSONObject jsonObject) {
		DakaUtils.setDakaAlarm(jsonObject);
	}

	@Override
	public void onEventRunEnd(Event event) {
		// A failed event leaves all alarms alone; on success the second alarms and their
		// notifications are cleared here, because setDakaAlarm itself cancels only the first
		// alarms before rescheduling.
		if(event.getEventCode() == WQEventCode.HTTP_Daka){
			if(event.isSuccess()){
				DakaUtils.cancelUpDakaAlarmSecond();
				DakaUtils.cancelDownDakaAlarmSecond();
				DakaUtils.setDakaAlarm(event.findReturnParam(JSONObject.class));
			}
		}
	}

	@Override
	public void onAddSetItem(ManageReportSetActivity activity) {
		// Registered under the key "presence", with the icon of function "1".
		activity.registerSetItem("presence", FunUtils.getIcon("1"), WUtils.getString(R.string.manage_report_daka));
	}

	/**
	 * Switching a key on rebuilds alarms from the array last cached by setDakaAlarmUp or
	 * setDakaAlarm; if nothing is cached, nothing is scheduled. Switching it off cancels the first
	 * alarm, the second alarm and the notification.
	 */
	@Override
	public void onConfigChanged(String key, String value) {
		if(DakaUtils.PushKey_Daka_Up.equals(key)){
			if(IMConfigManager.toBoolean(value)){
				String str = SharedPreferenceDefine.getStringValue(DakaUtils.PushKey_Daka_Up, null);
				if(!TextUtils.isEmpty(str)){
					DakaUtils.setDakaAlarmUp(WUtils.safeToJsonArray(str));
				}
			}else{
				DakaUtils.cancelAllUpDakaAlarm();
			}
		}else if(DakaUtils.PushKey_Daka_Down.equals(key)){
			if(IMConfigManager.toBoolean(value)){
				String str = SharedPreferenceDefine.getStringValue(DakaUtils.PushKey_Daka_Down, null);
				if(!TextUtils.isEmpty(str)){
					DakaUtils.setDakaAlarmDown(WUtils.safeToJsonArray(str));
				}
			}else{
				DakaUtils.cancelAllDownDakaAlarm();
			}
		}
	}

	@Override
	public boolean onOverrideUrlLoading(Activity activity, String url) {
		if(url.startsWith("xbwq://navigate.native.attendance_detail")){
			// The value after "id=" runs up to the next '&' or the end of the URL.
			int poi_start = url.indexOf("id=");
			Bundle bundle = new Bundle();
			if(poi_start>=0){
				int poi_end = url.indexOf('&', poi_start);
				bundle.putString("classes_id", poi_end>=0 ? url.substring(poi_start+3, poi_end) : url.substring(poi_start+3));
			}
			poi_start = url.indexOf("no_work_presence=");
			if(poi_start>=0){
				bundle.putString("no_work_presence", url.substring(poi_start+17));
			}
			if(bundle.size()==0){
				SystemUtils.launchActivity(activity, CheckInRecordTabActivity.class, bundle);
			}else{
				SystemUtils.launchActivity(activity, CheckInRecordTodayDetailListActivity.class, bundle);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Contributes no notification setting rows.
	 */
	@Override
	public void buildNotifyUIBuilder(SettingNewMessageNotifyActivity.NotifyUIBuilder builder) {
	}

	@Override
	public List<NoTaskActivity.NoTaskTabItem> createNoTaskTabItem() {
		// Four entries share one colour and are added with typeids "4", "3", "6", "5" in that
		// order.
		List<NoTaskActivity.NoTaskTabItem>list=new ArrayList<NoTaskActivity.NoTaskTabItem>();
		{
			NoTaskActivity.NoTaskTabItem item=new NoTaskActivity.NoTaskTabItem();
			item.color="a3b8cb";
			item.name=WUtils.getString(R.string.locus_subordinatedistribute_outworktime);
			item.typeid="4";
			list.add(item);
		}
		{
			NoTaskActivity.NoTaskTabItem item=new NoTaskActivity.NoTaskTabItem();
			item.color="a3b8cb";
			item.name=WUtils.getString(R.string.daka_notask);
			item.typeid="3";
			list.add(item);
		}
		{
			NoTaskActivity.NoTaskTabItem item=new NoTaskActivity.NoTaskTabItem();
			item.color="a3b8cb";
			item.name=WUtils.getString(R.string.xf_locus_subordinatedistribute_nolocationtask);
			item.typeid="6";
			list.add(item);
		}
		{
			NoTaskActivity.NoTaskTabItem item=new NoTaskActivity.NoTaskTabItem();
			item.color="a3b8cb";
			item.name=WUtils.getString(R.string.daka_xiujiaing);
			item.typeid="5";
			list.add(item);
		}
		return list;
	}

}
