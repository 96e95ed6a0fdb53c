package com.garbenor.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

/**
 * Service started by ServiceCompat.startForegroundService: from Android 8.0 it goes to the
 * foreground as soon as it is created (a standing notification titled with the app name);
 * stopForeground is called when it is destroyed.
 */
public abstract class FocegroundService extends Service {

	private static final String CHANNEL_ID = "foreground_service";
	private static final int NOTIFICATION_ID = 0x1001;

	@Override
	public void onCreate() {
		super.onCreate();
		// From Android 8.0, a service started with startForegroundService must call
		// startForeground shortly after, or the system stops it. Doing it in onCreate covers every
		// start.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
			// Notifications need a channel from Android 8.0. Low importance shows the notification
			// without sound.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
			Notification notification = new Notification.Builder(this, CHANNEL_ID)
					.setContentTitle(appName)
					.setSmallIcon(getApplicationInfo().icon)
					.build();
			startForeground(NOTIFICATION_ID, notification);
		}
	}

	@Override
	public void onDestroy() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// true also removes the notification.
			stopForeground(true);
		}
		super.onDestroy();
	}
}
