package com.garbenor.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Android 8.0 起后台不能直接 startService，需以前台服务方式启动（服务应继承 FocegroundService）。
 */
public class ServiceCompat {

	public static void startForegroundService(Context context, Intent intent){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			context.startForegroundService(intent);
		}else{
			context.startService(intent);
		}
	}
}
