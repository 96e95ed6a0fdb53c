package com.garbenor.waiqing.locate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garbenor.core.FileLogger;

public class AlarmDelayUploadReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// Restarts the locate service from an alarm, passing the alarm's action through; the
		// "data" extra may be null if absent.
		FileLogger.getInstance("locate").log("AlarmDelayUploadReceiver");
		LocateInfo locateInfo = (LocateInfo)intent.getSerializableExtra("data");
		LocateManager.startLocateService(locateInfo, true, intent.getAction());
	}

}
