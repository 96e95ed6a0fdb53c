/*
 * Runs a periodic liveness check with AlarmManager: each one-shot RTC alarm broadcasts back to
 * this receiver, which re-arms it and asks the shared reader to check the connection. app and mAm
 * must be set before scheduling; the chain ends when reader is null or done, or when checkAlive
 * returns false.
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

public class CheckAliveTaskEx extends BroadcastReceiver {

	public static Application app;
	public static SMPacketReader reader;

	/**
	 * Milliseconds between checks: 6 * 60 * 1000 = 360000, which onReceive logs as 6M by integer
	 * division.
	 */
	public static int Interval = 6 * 60 * 1000;
	public static AlarmManager mAm;

	public static void start() {
		startalarm(Interval);
	}

	/**
	 * The same action and request code 0 are built each time, so the intent stopalarm cancels
	 * matches the one startalarm scheduled.
	 */
	public static PendingIntent getActionStartPendingIntent() {
		Intent intent = new Intent(app, CheckAliveTaskEx.class);
		intent.setAction(app.getPackageName() + ".intent.action.checkalive");
		return PendingIntent.getBroadcast(app, 0, intent, 0);
	}

	@SuppressLint("NewApi")
	public static void startalarm(long timeout) {
		DebugLog.write("CheckAliveTaskEx startalarm");
		PendingIntent pendingIntent = getActionStartPendingIntent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			DebugLog.write("CheckAliveTaskEx startalarm 1");
			mAm.setExact(AlarmManager.RTC,
					System.currentTimeMillis() + timeout, pendingIntent);
		} else {
			DebugLog.write("CheckAliveTaskEx startalarm 2");
			mAm.set(AlarmManager.RTC,
					System.currentTimeMillis() + timeout, pendingIntent);
		}
	}

	public static void stopalarm() {
		DebugLog.write("CheckAliveTaskEx stopalarm");
		PendingIntent pendingIntent = getActionStartPendingIntent();
		mAm.cancel(pendingIntent);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		DebugLog.write("CheckAliveTaskEx ..." + Interval / (60000) + "M");
		if (reader==null||reader.done) {
			return;
		}
		// The next alarm is set before the check, so a failed check has to cancel the alarm just
		// scheduled.
		startalarm(Interval);
		if (!reader.checkAlive(false)) {
			stopalarm();
		}
	}

}
