/*
 * Handles the first reminder alarm. On receipt it posts an auto-cancelling notification that opens
 * MainActivity, vibrating and playing a sound only if the IM settings allow each. It then passes
 * the "next_times" extra to DakaUtils.setDakaAlarmUp, shows the reminder dialog, and schedules
 * AlarmDakaSecondReceiver as a follow-up three minutes later.
 */
package com.garbenor.waiqing.ui.daka;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.garbenor.common.voice.SoundPlayManager;
import com.garbenor.daka.R;
import com.garbenor.im.IMConfigManager;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.utils.WUtils;

public class AlarmDakaReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Notification notification = null;
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
	    notification = new Notification(R.drawable.ic_launcher, context.getString(R.string.daka_alarm_tip1), System.currentTimeMillis());
	    
	    // Assigning FLAG_AUTO_CANCEL replaces any other flags, and the notification is dismissed
	    // when tapped.
	    notification.flags = Notification.FLAG_AUTO_CANCEL; 

        if(IMConfigManager.getInstance().isReceiveNewMessageVibrateNotify()){
	        notification.defaults = Notification.DEFAULT_VIBRATE;
        }
	    
	    Intent mainIntent = new Intent(context, MainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and updates
	    // its extras rather than creating a second one.
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);  
	    
	    notification.setLatestEventInfo(context, 
	    		context.getString(R.string.app_name),  
	    		context.getString(R.string.daka_alarm_tip1),  
	    		contentIntent);  
	    // Posted under NotifyId_Down, so it replaces any earlier notification with that id.
	    notificationManager.notify(DakaUtils.NotifyId_Down, notification);
	    
	    if(IMConfigManager.getInstance().isReceiveNewMessageSoundNotify()){
	    	SoundPlayManager.playSound(R.raw.daka_alarm);
	    }
	    
	    // The "next_times" string extra is converted by safeToJsonArray before being handed to
	    // setDakaAlarmUp.
	    DakaUtils.setDakaAlarmUp(WUtils.safeToJsonArray(intent.getStringExtra("next_times")));
	    AlarmDakaActivity.launch(R.string.daka_alarm_dialog_tip1);
	    
	    Intent secondIntent = new Intent(context,AlarmDakaSecondReceiver.class);
	    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 1000 * 60 * 3 = 180000 ms, three minutes after now on the elapsed-time clock, waking the
		// device; setting an equal PendingIntent again replaces an earlier pending follow-up.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,  
	            SystemClock.elapsedRealtime() + 1000 * 60 * 3,  
	            PendingIntent.getBroadcast(context, 0,  
	                    secondIntent, PendingIntent.FLAG_UPDATE_CURRENT));  
	}

}
