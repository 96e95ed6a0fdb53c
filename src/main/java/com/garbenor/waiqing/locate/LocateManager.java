package com.garbenor.waiqing.locate;

import android.content.Context;
import android.content.Intent;

import com.garbenor.core.XApplication;

/**
 * Starts and stops the background location report service (LocateService).
 */
public class LocateManager {

	public static void startLocateService(LocateInfo locateInfo){
		startLocateService(locateInfo, false, null);
	}

	/**
	 * fromAlarm true means it was started by a timed wake-up (AlarmDelayUploadReceiver), and action
	 * is the wake-up's action.
	 */
	public static void startLocateService(LocateInfo locateInfo,boolean fromAlarm,String action){
		Context context = XApplication.getApplication();
		Intent intent = new Intent(context, LocateService.class);
		// A null locateInfo sends no extra, so a running service keeps the LocateInfo it had.
		if(locateInfo != null){
			intent.putExtra(LocateService.Extra_LocateInfo, locateInfo);
		}
		intent.putExtra(LocateService.Extra_FromAlarm, fromAlarm);
		intent.putExtra(LocateService.Extra_Action, action);
		// Each call reaches onStartCommand again, which rechecks the report period.
		context.startService(intent);
	}

	public static void stopLocateService(){
		Context context = XApplication.getApplication();
		context.stopService(new Intent(context, LocateService.class));
	}
}
