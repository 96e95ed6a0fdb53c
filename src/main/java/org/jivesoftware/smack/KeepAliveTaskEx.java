/*
 * Sends keep-alive pings on the writer's stream from Android alarms rather than a sleeping thread.
 * start() holds a partial wake lock while it schedules the first alarm 15 seconds out. Each alarm
 * broadcast reaches onReceive, which may write "<p/>" and then schedules the next alarm. The
 * static app, mAm, writer, delay and thread fields must be set before start() is called.
 */
package org.jivesoftware.smack;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

public class KeepAliveTaskEx extends BroadcastReceiver {

	public static Application app;
	public static SMPacketWriter writer;

	public static int delay;
	public static Thread thread = null;

	public static AlarmManager mAm;

	public static void start() {
		PowerManager pm = (PowerManager) app
				.getSystemService(Context.POWER_SERVICE);
		// The wake lock only covers scheduling the alarm; it is released in the finally block even
		// if scheduling throws.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
		wl.acquire();
		try {
			startalarm(15 * 1000);
		} finally {
			wl.release();
		}
	}

	public static PendingIntent getActionStartPendingIntent() {
		Intent intent = new Intent(app, KeepAliveTaskEx.class);
		intent.setAction(app.getPackageName() + ".intent.action.start");
		// Request code 0 and flags 0 give the same PendingIntent on every call, so each new alarm
		// replaces the pending one instead of adding another.
		return PendingIntent.getBroadcast(app, 0, intent, 0);
	}

	@SuppressLint("NewApi")
	public static void startalarm(long timeout) {
		PendingIntent pendingIntent = getActionStartPendingIntent();
		// setExact is only available from KitKat; older releases use set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mAm.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + timeout, pendingIntent);
		} else {
			mAm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + timeout, pendingIntent);
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		DebugLog.write("keepAliveThread 1");
		// The alarm is rescheduled only inside this branch, so the chain ends once the writer is
		// done or its keepAliveThread no longer matches thread.
		if (!writer.done() && writer.keepAliveThread == thread) {
			long sleepTime = delay;
			synchronized (writer) {
				// For example, with delay 30000 and the last write 40 seconds ago, "<p/>" is
				// written and the next alarm fires 30 seconds later.
				if (System.currentTimeMillis() - writer.lastActive >= delay) {
					try {
						writer.writer.write("<p/>");
						writer.writer.flush();
						DebugLog.write("writePackets:<p/>");
					} catch (Exception e) {
					}
				}
				DebugLog.write("keepAliveThread sleepTime:" + sleepTime);
			}
			startalarm(sleepTime);
		}
		DebugLog.write("keepAliveThread 2");
	}

}
