/*
 * Handles the up reminder alarm, matching AlarmDakaReceiver with three differences. MainActivity
 * is opened through SystemUtils.createSingleTaskIntent, the notification uses NotifyId_Up, and the
 * follow-up goes to AlarmDakaUpSecondReceiver after four minutes. It also passes "next_times" to
 * setDakaAlarmUp and shows the first dialog message.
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
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.utils.WUtils;

public class AlarmDakaUpReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Notification notification = null;
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
	    notification = new Notification(R.drawable.ic_launcher, context.getString(R.string.daka_alarm_tip1), System.currentTimeMillis());
	    
	    notification.flags = Notification.FLAG_AUTO_CANCEL; 

        if(IMConfigManager.getInstance().isReceiveNewMessageVibrateNotify()){
	        notification.defaults = Notification.DEFAULT_VIBRATE;
        }
	    
	    // The tap intent comes from SystemUtils.createSingleTaskIntent instead of flags added
	    // here.
	    Intent mainIntent = SystemUtils.createSingleTaskIntent(context, MainActivity.class);
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);  
	    
	    notification.setLatestEventInfo(context, 
	    		context.getString(R.string.app_name),  
	    		context.getString(R.string.daka_alarm_tip1),  
	    		contentIntent);  
	    // NotifyId_Up keeps this notification separate from the ones posted under NotifyId_Down.
	    notificationManager.notify(DakaUtils.NotifyId_Up, notification);
	    
	    if(IMConfigManager.getInstance().isReceiveNewMessageSoundNotify()){
	    	SoundPlayManager.playSound(R.raw.daka_alarm);
	    }
	    
	    // The "next_times" string extra is converted to a JSON array before
	    // DakaUtils.setDakaAlarmUp receives it.
	    DakaUtils.setDakaAlarmUp(WUtils.safeToJsonArray(intent.getStringExtra("next_times")));
	    AlarmDakaActivity.launch(R.string.daka_alarm_dialog_tip1);
	    
	    Intent secondIntent = new Intent(context,AlarmDakaUpSecondReceiver.class);
	    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 1000 * 60 * 4 = 240000 ms, four minutes after now, with the device woken if asleep.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,  
	            SystemClock.elapsedRealtime() + 1000 * 60 * 4,  
	            PendingIntent.getBroadcast(context, 0,  
	                    secondIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		
	}

}
