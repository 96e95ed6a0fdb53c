package com.garbenor.waiqing;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.function.FunUtils;

import java.util.HashMap;

/**
 * Shows a notification when a function has unread new sub items (e.g. new comments); removes it
 * when the unread count is back to zero. Tapping the notification opens the main screen at that
 * function ("jump_fun_id").
 */
public class NewNoticeNotificationManager{

	/**
	 * Text of the notification.
	 */
	public static interface NotifyTextProvider{
		public String getNotifyText(String funId,int count);
	}

	/**
	 * "function name: n new messages".
	 */
	public static class FunNameNotifyTextProvider implements NotifyTextProvider{

		private String mFunId;

		public FunNameNotifyTextProvider(String funId){
			mFunId = funId;
		}

		@Override
		public String getNotifyText(String funId, int count) {
			// Uses the mFunId given to the constructor, not the funId argument.
			return FunUtils.getFunName(mFunId, "") + "：有" + count + "条新消息";
		}
	}

	private static NewNoticeNotificationManager instance;

	public static synchronized NewNoticeNotificationManager getInstance(){
		if(instance == null){
			instance = new NewNoticeNotificationManager();
		}
		return instance;
	}

	private final HashMap<String, NotifyTextProvider> mMapFunIdToProvider = new HashMap<String, NotifyTextProvider>();
	private final HashMap<String, Integer> mMapFunIdToNotifyId = new HashMap<String, Integer>();

	private NewNoticeNotificationManager(){
	}

	public void registerSubUnreadChangeHandler(String funId,NotifyTextProvider provider){
		mMapFunIdToProvider.put(funId, provider);
		// Each registration draws a new id from Constant, so functions never share a notification.
		mMapFunIdToNotifyId.put(funId, Constant.generateNotificationID());
	}

	/**
	 * Called by WQApplication when the unread count of sub items changes.
	 */
	@SuppressWarnings("deprecation")
	void onSubUnreadChanged(String funId,int count){
		NotifyTextProvider provider = mMapFunIdToProvider.get(funId);
		// Functions that never registered get no notification.
		if(provider == null){
			return;
		}
		Context context = XApplication.getApplication();
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Present whenever a provider is, since registration fills both maps together.
		int notifyId = mMapFunIdToNotifyId.get(funId);
		// A count of zero or less removes the notification.
		if(count <= 0){
			nm.cancel(notifyId);
			return;
		}
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("jump_fun_id", funId);
		// NEW_TASK is needed because the application context is not an Activity. SINGLE_TOP
		// delivers the Intent to a MainActivity already on top instead of starting a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The notify id doubles as the request code, so each function has its own PendingIntent,
		// and FLAG_UPDATE_CURRENT refreshes its extras. Android 12 and later require a mutability
		// flag.
		PendingIntent pi = PendingIntent.getActivity(context, notifyId, intent, 
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Auto-cancel removes the notification when it is tapped; the stored unread count is left
		// unchanged.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(provider.getNotifyText(funId, count))
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		nm.notify(notifyId, notification);
	}
}
