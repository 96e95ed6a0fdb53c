package com.garbenor.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * From Android 8.0 the background cannot call startService directly; services start as foreground
 * services (they extend FocegroundService).
 */
public class ServiceCompat {

	public static void startForegroundService(Context context, Intent intent){
		// Below Android 8.0 the service starts normally. FocegroundService's onCreate skips
		// startForeground there.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			context.startForegroundService(intent);
		}else{
			context.startService(intent);
		}
	}
}
