package com.garbenor.im.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garbenor.core.XApplication;
import com.garbenor.im.XMessage;

/**
 * Shows new messages in the status bar while the app is in the background; a tap opens the
 * screen set by setJumpActivityClass (the recent chats).
 */
public class StatusBarManager {

	/**
	 * One id for all messages: each notification replaces the previous one, and clear removes it.
	 */
	private static final int NotificationId = 1001;
	private static final String ChannelId = "im_message";

	private static final StatusBarManager instance = new StatusBarManager();

	public static StatusBarManager getInstance() {
		return instance;
	}

	private Class<?> mJumpActivityClass;

	private StatusBarManager() {
	}

	public void setJumpActivityClass(Class<?> cls) {
		mJumpActivityClass = cls;
	}

	public void notifyMessage(XMessage xm, String title, String content) {
		// Nothing is shown until a jump class is set.
		if (mJumpActivityClass == null) {
			return;
		}
		Context context = XApplication.getApplication();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a channel is required. Creating the existing channel again for each
			// message is allowed.
			nm.createNotificationChannel(new NotificationChannel(ChannelId, ChannelId, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, ChannelId);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, mJumpActivityClass);
		// Needed to start an activity from the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. FLAG_IMMUTABLE is
		// required when targeting API 31 or above.
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(content)
				.setWhen(xm.getSendTime())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		nm.notify(NotificationId, builder.build());
	}

	public void clear() {
		NotificationManager nm = (NotificationManager) XApplication.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NotificationId);
	}
}
