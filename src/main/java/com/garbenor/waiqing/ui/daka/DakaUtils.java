/*
 * Turns status codes into display text and schedules or cancels the up and down reminder alarms.
 * setDakaAlarm(JSONObject) reads "click_next_time_new" and passes its arrays "1" and "2", which
 * hold times in seconds, to the up and down schedulers. Each scheduler caches its array in
 * preferences under the push key, sets an RTC alarm for the first future time and attaches the
 * later times as "next_times". It skips times already past, and may instead set a short follow-up
 * "second" alarm on the elapsed clock. Every PendingIntent uses request code 0 and
 * FLAG_UPDATE_CURRENT, so setting an alarm replaces the one held by the same receiver, and the
 * cancel methods match it.
 */
package com.garbenor.waiqing.ui.daka;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.XApplication;
import com.garbenor.daka.R;
import com.garbenor.waiqing.Constant;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DakaUtils {
	
	/**
	 * Codes are compared with equals, so null matches none of them.
	 */
	public static final String Status_All = "0";
	public static final String Status_Normal = "1";
	public static final String Status_Time_Error = "2";
	public static final String Status_Not_CheckIn = "3";
	public static final String Status_LeaveEarly = "4";
	public static final String Status_Late = "5";
	
	static boolean isTimeError(String status){
		return Status_Time_Error.equals(status);
	}
	
	/**
	 * Only the exact string "2" counts; null gives false.
	 */
	static boolean isFourClockInType(String type){
		return "2".equals(type);
	}
	
	static boolean isLate(String status){
		return DakaUtils.Status_Late.equals(status);
	}
	
	static boolean isLeaveEarly(String status){
		return DakaUtils.Status_LeaveEarly.equals(status);
	}
	
	/**
	 * bShort picks between the short and long forms. Status "5" with bShort false gives the late
	 * text, "、" and the location-error text. The long form for normal status is the location-error
	 * text alone, and an unknown status gives "" in short form.
	 */
	static String statusToShowString(String status,boolean bShort){
		if(Status_Normal.equals(status)){
			if(bShort){
				return WUtils.getString(R.string.daka_normal);
			}
			return WUtils.getString(R.string.daka_loc_error);
		}else if(Status_Not_CheckIn.equals(status)){
			return WUtils.getString(R.string.daka_not_checkin);
		}else if(isLate(status)){
			if(bShort){
				return WUtils.getString(R.string.daka_late);
			}
			return WUtils.getString(R.string.daka_late) + "、" + WUtils.getString(R.string.daka_loc_error);
		}else if(isLeaveEarly(status)){
			if(bShort){
				return WUtils.getString(R.string.daka_leave_early);
			}
			return WUtils.getString(R.string.daka_leave_early) + "、" + WUtils.getString(R.string.daka_loc_error);
		}else if(isTimeError(status)){
			if(bShort){
				return WUtils.getString(R.string.daka_error);
			}
			return WUtils.getString(R.string.time) + "、" + WUtils.getString(R.string.daka_loc_error);
		}else{
			if(bShort){
				return "";
			}
			return WUtils.getString(R.string.daka_loc_error);
		}
	}
	
	/**
	 * Any list holding "1" returns only the normal text. Otherwise the parts are joined with "、",
	 * so ["2","7","5"] gives the combined time-and-location text, then the late text. "2" with "7"
	 * merges into one text; "7" without "2" adds the location-error text last. An empty list
	 * returns "".
	 */
	public static String statusToShowString(List<String> list){
			if(list==null){
				return "";
			}else{
				StringBuilder sb = new StringBuilder();
				if(list.contains(Status_Normal)){
					
					return WUtils.getString(R.string.daka_normal);
				}else{
					if(list.contains(Status_Time_Error)&&list.contains("7")){
						sb.append(WUtils.getString(R.string.daka_timeloc_error));
					}
					if(list.contains(Status_Time_Error)&&!list.contains("7")){
						sb.append(WUtils.getString(R.string.daka_time_error));
						
					}
					if(list.contains(Status_Not_CheckIn)){
						if(!TextUtils.isEmpty(sb.toString())){
							sb.append("、");
						}
						sb.append(WUtils.getString(R.string.daka_neverdaka));
					}
					if(list.contains(Status_Late)){
						if(!TextUtils.isEmpty(sb.toString())){
							sb.append("、");
						}
						sb.append(WUtils.getString(R.string.daka_late));
					}
					if(list.contains(Status_LeaveEarly)){
						if(!TextUtils.isEmpty(sb.toString())){
							sb.append("、");
						}
						sb.append(WUtils.getString(R.string.daka_leave_early));
					}
					if(list.contains("6")){
						if(!TextUtils.isEmpty(sb.toString())){
							sb.append("、");
						}
						sb.append(WUtils.getString(R.string.fun_askleave));
					}
					if(list.contains("7")&&!list.contains(Status_Time_Error)){
						if(!TextUtils.isEmpty(sb.toString())){
							sb.append("、");
						}
						sb.append(WUtils.getString(R.string.daka_loc_error));
					}
					return sb.toString();
				}
			}
		
	}
	
	/**
	 * Needs both group and item. Opens the detail of function "2" or "3" when the group name
	 * equals that function's name; any other group does nothing.
	 */
	static void launchDataItem(Activity activity,
			DataGroupAdapter.PosInfo<CheckInRecordTodayAbnormalSummaryActivity.DataGroup, CheckInRecordTodayAbnormalSummaryActivity.DataItem> posInfo){
		if(posInfo.group!=null&&posInfo.item!=null){
			if(FunUtils.getFunName("2", null).equals(posInfo.group.name)){
				FunUtils.launchDetailActivity(activity, "2",
						new BundleBuilder().putString("id", posInfo.item.id).build());
			}else if(FunUtils.getFunName("3", null).equals(posInfo.group.name)){
				FunUtils.launchDetailActivity(activity, "3",
						new BundleBuilder().putString("id", posInfo.item.id).build());
			}
		}
	}
	
	/**
	 * Generated once at class load. The second-alarm cancel methods use these ids to remove the
	 * posted reminder notifications.
	 */
	final static int NotifyId_Up = Constant.generateNotificationID();
	final static int NotifyId_Down = Constant.generateNotificationID();
	/**
	 * Each key works both as the notify setting checked by WUtils.isNotify and as the preference
	 * key holding the cached array of times.
	 */
	static final String PushKey_Daka_Up = "push_clockin_up";
	static final String PushKey_Daka_Down = "push_clockin_down";
	
	static void setDakaAlarm(JSONObject jsonObject){
		try{
			// Throws when the key is missing, and the empty catch then skips the cancels too. Only
			// the first alarms are cancelled here; second alarms are left for the caller to clear.
			jsonObject = jsonObject.getJSONObject("click_next_time_new");
			DakaUtils.cancelUpDakaAlarm();
			DakaUtils.cancelDownDakaAlarm();
			DakaUtils.setDakaAlarmUp(WUtils.safeGetJsonArray(jsonObject, "1"));
			DakaUtils.setDakaAlarmDown(WUtils.safeGetJsonArray(jsonObject, "2"));
		}catch(Exception e){
			
		}
	}
	
	public static void cancelAllUpDakaAlarm(){
		cancelUpDakaAlarm();
		cancelUpDakaAlarmSecond();
	}
	
	/**
	 * The intent matches the one set in setDakaAlarmUp by component and request code 0 (extras do
	 * not count for matching), so this cancel finds that alarm.
	 */
	static void cancelUpDakaAlarm(){
		// 上班
		Context context = XApplication.getApplication();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intentalarm = new Intent(context,AlarmDakaUpReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intentalarm, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
	}
	
	/**
	 * Also removes the up notification, since the second alarm belongs with it.
	 */
	static void cancelUpDakaAlarmSecond(){
		// 上班
		Context context = XApplication.getApplication();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intentalarm = new Intent(context,AlarmDakaUpSecondReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intentalarm, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
		
		cancelUpDakaNotification();
	}
	
	static void cancelUpDakaNotification(){
		((NotificationManager)XApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
		.cancel(NotifyId_Up);
	}
	
	public static void cancelAllDownDakaAlarm(){
		cancelDownDakaAlarm();
		cancelDownDakaAlarmSecond();
	}
	
	static void cancelDownDakaAlarm(){
		// 下班
		Context context = XApplication.getApplication();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intentalarm = new Intent(context,AlarmDakaReceiver.class);
		PendingIntent pi2 = PendingIntent.getBroadcast(context, 0, intentalarm, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi2);
	}
	
	static void cancelDownDakaAlarmSecond(){
		// 下班
		Context context = XApplication.getApplication();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intentalarm = new Intent(context,AlarmDakaSecondReceiver.class);
		PendingIntent pi2 = PendingIntent.getBroadcast(context, 0, intentalarm, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi2);
		
		cancelDownDakaNotification();
	}
	
	static void cancelDownDakaNotification(){
		((NotificationManager)XApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
		.cancel(NotifyId_Down);
	}
	
	static void setDakaAlarmUp(JSONArray ja){
		// Nothing happens when the up reminder setting is off. The array is cached before
		// scheduling so onConfigChanged can rebuild it; a recursive call caches only the shorter
		// remainder, and an empty one caches nothing.
		if(WUtils.isNotify(PushKey_Daka_Up)){
			int size = ja.length();
			if(size>0){
				try {
					SharedPreferenceDefine.setStringValue(PushKey_Daka_Up, ja.toString());
					
					long timeStamp = ja.getLong(0);
					
					Context context = XApplication.getApplication();
					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent intentalarm = new Intent(context,AlarmDakaUpReceiver.class);
					JSONArray nextTimes = new JSONArray();
					for(int i = 1;i < size;++i){
						nextTimes.put(ja.get(i));
					}
					
					// Seconds to milliseconds, then five minutes earlier: a time of 1000 s reminds
					// at 700,000 ms.
					long remindTimeStamp = timeStamp*1000;
					remindTimeStamp -=5*1000*60;
					
					long timeStamp_current = XApplication.getFixSystemTime();
					// When the reminder time has passed, the next time is tried by recursion. A
					// second alarm is also set if fewer than four minutes have passed since the
					// reminder time: 1 minute late means a second alarm 3 minutes from now, on the
					// elapsed clock.
					if(timeStamp_current>=remindTimeStamp){
						setDakaAlarmUp(nextTimes);
						
						remindTimeStamp = timeStamp_current - remindTimeStamp;
						long period = 4 * 1000*60;
						if(remindTimeStamp<period){
							Intent intentSecond = new Intent(context,AlarmDakaUpSecondReceiver.class);
							am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
									SystemClock.elapsedRealtime() + (period-remindTimeStamp)	, 
									PendingIntent.getBroadcast(context, 0, intentSecond, PendingIntent.FLAG_UPDATE_CURRENT));
						}
					}else{
						// The receiver gets the remaining times so later reminders can follow.
						intentalarm.putExtra("next_times", nextTimes.toString());
						
						am.set(AlarmManager.RTC_WAKEUP, 
								remindTimeStamp, 
								PendingIntent.getBroadcast(context, 0, intentalarm, PendingIntent.FLAG_UPDATE_CURRENT));
					}
				} catch (Exception e) {
					// A non-numeric entry ends scheduling here, but the preference was already
					// written.
					e.printStackTrace();
				}
			}
		}
	}
		
	/**
	 * Down reminders use the shared scheduler with AlarmDakaReceiver as the target.
	 */
	static void setDakaAlarmDown(JSONArray ja){
		setDakaAlarm(ja, PushKey_Daka_Down, AlarmDakaReceiver.class);
	}
	
	/**
	 * Same flow as setDakaAlarmUp, but the alarm fires at the stored time with no lead. The
	 * follow-up window is three minutes: a time 1 minute past gives a second alarm 2 minutes from
	 * now. The follow-up always targets AlarmDakaSecondReceiver whatever clazz is, which is the
	 * receiver cancelDownDakaAlarmSecond cancels.
	 */
	static void setDakaAlarm(JSONArray ja,String event,Class<?> clazz){
		if(WUtils.isNotify(event)){
			int size = ja.length();
			if(size>0){
				try {
					SharedPreferenceDefine.setStringValue(event, ja.toString());
					
					long timeStamp = ja.getLong(0);
					
					Context context = XApplication.getApplication();
					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent intentalarm = new Intent(context,clazz);
					JSONArray nextTimes = new JSONArray();
					for(int i = 1;i < size;++i){
						nextTimes.put(ja.get(i));
					}
					
					long remindTimeStamp = timeStamp * 1000;
					
					long timeStamp_current = XApplication.getFixSystemTime();
					if(timeStamp_current>=remindTimeStamp){
						setDakaAlarm(nextTimes, event, clazz);
						
						remindTimeStamp = timeStamp_current - remindTimeStamp;
						long period = 3 * 1000*60;
						if(remindTimeStamp<period){
							Intent intentSecond = new Intent(context,AlarmDakaSecondReceiver.class);
							am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
									SystemClock.elapsedRealtime() + (period-remindTimeStamp)	, 
									PendingIntent.getBroadcast(context, 0, intentSecond, PendingIntent.FLAG_UPDATE_CURRENT));
						}
					}else{
						intentalarm.putExtra("next_times", nextTimes.toString());
						
						am.set(AlarmManager.RTC_WAKEUP, 
								remindTimeStamp, 
								PendingIntent.getBroadcast(context, 0, intentalarm, PendingIntent.FLAG_UPDATE_CURRENT));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
