/*
 * Chooses between newer and older Android APIs by the running SDK level. It covers view
 * backgrounds, drawable loading, notifications and WebView script evaluation. Each public method
 * checks Build.VERSION.SDK_INT and calls a helper marked @TargetApi or deprecated, so newer calls
 * stay off devices that lack them. Building a notification also vibrates or plays a sound at once,
 * depending on IMConfigManager settings.
 */
package com.garbenor.tlib.base;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.garbenor.common.voice.SoundPlayManager;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMConfigManager;
import com.garbenor.tlib.R;

public class CompatApi {
	
	public static void setBackground(View v,Drawable drawable){
		// Null views are ignored. View.setBackground exists from level 16.
		if(v != null){
			if(Build.VERSION.SDK_INT >= 16){
				setBackgroundNewApi(v, drawable);
			}else{
				setBackgroundOldApi(v, drawable);
			}
		}
	}
	
	@TargetApi(16)
	private static void setBackgroundNewApi(View v,Drawable drawable){
		v.setBackground(drawable);
	}
	
	@SuppressWarnings("deprecation")
	private static void setBackgroundOldApi(View v,Drawable drawable){
		v.setBackgroundDrawable(drawable);
	}
	
	public static Drawable getDrawable(Resources resources,int res){
		if(Build.VERSION.SDK_INT >= 21){
			return getDrawableNewApi(resources, res);
		}
		return getDrawableOldApi(resources, res);
	}
	
	@SuppressWarnings("deprecation")
	private static Drawable getDrawableOldApi(Resources resources,int res){
		return resources.getDrawable(res);
	}
	
	@TargetApi(21)
	private static Drawable getDrawableNewApi(Resources resources,int res){
		// A null theme loads the drawable without theme attributes.
		return resources.getDrawable(res, null);
	}

	public static Notification buildNotification(String contentTitle,
			String contentText, String ticker, Intent intent){
		if(Build.VERSION.SDK_INT >= 16){
			return buildNotificationNewApi(contentTitle, contentText, ticker, intent);
		}
		return buildNotificationOldApi(contentTitle, contentText, ticker, intent);
	}
	
	@SuppressWarnings("deprecation")
	@TargetApi(16)
	public static Notification buildNotificationNewApi(String contentTitle,
			String contentText, String ticker, Intent intent){
		XApplication app = XApplication.getApplication();
		// The flags are added to the caller's intent object itself. Request code 0 with
		// FLAG_UPDATE_CURRENT means that a later notification whose intent matches by action, data
		// and component overwrites the earlier pending intent's extras.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(XApplication.getApplication())
				.setLargeIcon(BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_launcher))
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setTicker(ticker)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(contentIntent).build();
		// Vibration and sound fire when the notification is built, not when it is posted. They
		// fire only while the general new-message switch is on, and each has its own switch.
		if (IMConfigManager.getInstance().isReceiveNewMessageNotify()) {
			if(IMConfigManager.getInstance().isReceiveNewMessageVibrateNotify()){
				SoundPlayManager.vibrate();
			}
			if(IMConfigManager.getInstance().isReceiveNewMessageSoundNotify()){
				SoundPlayManager.playSound(R.raw.pixiedust);
			}
		}
		return notification;
	}

	@SuppressWarnings("deprecation")
	public static Notification buildNotificationOldApi(String contentTitle,
			String contentText, String ticker, Intent intent){
		XApplication app = XApplication.getApplication();
		// The old constructor plus setLatestEventInfo mirror the builder branch: same icon,
		// ticker, time, auto-cancel and tap intent, but no large icon.
		Notification notification = new Notification(R.drawable.ic_launcher, ticker,System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		if (IMConfigManager.getInstance().isReceiveNewMessageNotify()) {
			if(IMConfigManager.getInstance().isReceiveNewMessageVibrateNotify()){
				SoundPlayManager.vibrate();
			}
			if(IMConfigManager.getInstance().isReceiveNewMessageSoundNotify()){
				SoundPlayManager.playSound(R.raw.pixiedust);
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(app, contentTitle, contentText,contentIntent);
		return notification;
	}
	
	public static void webviewEvaluateJs(WebView webView,String js,ValueCallback<String> callback){
		// Before level 19 the script runs through a javascript: URL and the callback is never
		// invoked, so callers get no result there.
		if(Build.VERSION.SDK_INT >= 19){
			webviewEvaluateJsNewApi(webView, js, callback);
		}else{
			webviewEvaluateJsOldApi(webView, js);
		}
	}
	
	@TargetApi(19)
	private static void webviewEvaluateJsNewApi(WebView webView,String js,ValueCallback<String> callback){
		webView.evaluateJavascript(js, callback);
	}
	
	private static void webviewEvaluateJsOldApi(WebView webView,String js){
		webView.loadUrl("javascript:" + js);
	}
	
}
