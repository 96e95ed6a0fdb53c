package com.garbenor.waiqing.locate;

import android.content.Context;
import android.content.Intent;

import com.garbenor.core.XApplication;

/**
 * 启动和停止后台定位上报服务（LocateService）。
 */
public class LocateManager {

	public static void startLocateService(LocateInfo locateInfo){
		startLocateService(locateInfo, false, null);
	}

	/**
	 * fromAlarm为true表示由定时唤醒（AlarmDelayUploadReceiver）启动，action为唤醒的动作。
	 */
	public static void startLocateService(LocateInfo locateInfo,boolean fromAlarm,String action){
		Context context = XApplication.getApplication();
		Intent intent = new Intent(context, LocateService.class);
		if(locateInfo != null){
			intent.putExtra(LocateService.Extra_LocateInfo, locateInfo);
		}
		intent.putExtra(LocateService.Extra_FromAlarm, fromAlarm);
		intent.putExtra(LocateService.Extra_Action, action);
		context.startService(intent);
	}

	public static void stopLocateService(){
		Context context = XApplication.getApplication();
		context.stopService(new Intent(context, LocateService.class));
	}
}
