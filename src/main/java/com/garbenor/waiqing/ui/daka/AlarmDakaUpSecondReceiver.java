/*
 * Follow-up for the up reminder, set by AlarmDakaUpReceiver. It posts the second-tip notification
 * under NotifyId_Up, so it replaces the first up notification, then shows the second dialog
 * message. Vibration and sound follow the IM settings, and no further alarm is scheduled.
 */
package com.garbenor.waiqing.ui.daka;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garbenor.common.voice.SoundPlayManager;
import com.garbenor.daka.R;
import com.garbenor.im.IMConfigManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.main.MainActivity;

public class AlarmDakaUpSecondReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Notification notification = null;
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
	    notification = new Notification(R.drawable.ic_launcher, context.getString(R.string.daka_alarm_tip2), System.currentTimeMillis());
	    notification.flags = Notification.FLAG_AUTO_CANCEL; 

        if(IMConfigManager.getInstance().isReceiveNewMessageVibrateNotify()){
	        notification.defaults = Notification.DEFAULT_VIBRATE;
        }
	    
	    Intent mainIntent = SystemUtils.createSingleTaskIntent(context, MainActivity.class);
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,mainIntent,PendingIntent.FLAG_UPDATE_CURRENT);  
	    
	    notification.setLatestEventInfo(context, 
	    		context.getString(R.string.app_name),  
	    		context.getString(R.string.daka_alarm_tip2),  
	    		contentIntent);  
	    // Reuses the up id, replacing any up notification still shown.
	    notificationManager.notify(DakaUtils.NotifyId_Up, notification);
	    
	    if(IMConfigManager.getInstance().isReceiveNewMessageSoundNotify()){
	    	SoundPlayManager.playSound(R.raw.daka_alarm);
	    }
	    // Shown only if launch finds this app or a home package on top.
	    AlarmDakaActivity.launch(R.string.daka_alarm_dialog_tip2);
	}

}
