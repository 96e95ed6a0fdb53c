package com.garbenor.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbenor.core.XApplication;
import com.garbenor.core.module.AppBaseListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's IM notification settings (new-message notice, sound, vibrate and per-chat notices),
 * kept in the preferences of the local user. Observers hear of each change.
 */
public class IMConfigManager {

	public static interface ConfigObserver extends AppBaseListener {
		public void onConfigChanged(String key, String value);
	}

	private static final IMConfigManager instance = new IMConfigManager();

	public static IMConfigManager getInstance() {
		return instance;
	}

	public static boolean toBoolean(String value) {
		// Stored values are "1" or "0". "true" also counts as on; anything else counts as off.
		return "1".equals(value) || "true".equals(value);
	}

	private static final String Key_Notify = "newmsg_notify";
	private static final String Key_Sound = "newmsg_sound";
	private static final String Key_Vibrate = "newmsg_vibrate";

	/**
	 * Copy-on-write, so an observer can register while a change is being announced.
	 */
	private final List<ConfigObserver> mObservers = new CopyOnWriteArrayList<ConfigObserver>();

	private IMConfigManager() {
	}

	private SharedPreferences getPreferences() {
		// One preferences file per local user. With no user set, the name ends in "null".
		return XApplication.getApplication().getSharedPreferences("imconfig_" + IMKernel.getLocalUser(),
				Context.MODE_PRIVATE);
	}

	public void registerConfigObserver(ConfigObserver observer) {
		// Registering the same observer twice has no effect.
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public String getMessageNotifyKey() {
		return Key_Notify;
	}

	public String getMessageSoundNotifykey() {
		return Key_Sound;
	}

	public String getMessageVibrateNotifyKey() {
		return Key_Vibrate;
	}

	public boolean isReceiveNewMessageNotify() {
		return isNotify(Key_Notify, true);
	}

	public boolean isReceiveNewMessageSoundNotify() {
		// Sound and vibrate count only while new-message notices are on.
		return isReceiveNewMessageNotify() && isNotify(Key_Sound, true);
	}

	public boolean isReceiveNewMessageVibrateNotify() {
		return isReceiveNewMessageNotify() && isNotify(Key_Vibrate, true);
	}

	public boolean isNotify(String key, boolean def) {
		String value = getPreferences().getString(key, null);
		return value == null ? def : toBoolean(value);
	}

	public void setNotify(String key, boolean notify) {
		String value = notify ? "1" : "0";
		// commit() writes before the observers are told, so they read the new value.
		getPreferences().edit().putString(key, value).commit();
		for (ConfigObserver observer : mObservers) {
			observer.onConfigChanged(key, value);
		}
	}

	/**
	 * The three message settings as "1"/"0" values, as the settings request sends them.
	 */
	public HashMap<String, String> getNotifyExtras() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Key_Notify, isReceiveNewMessageNotify() ? "1" : "0");
		// Sound and vibrate are sent as stored, without the notify check that their getters apply.
		map.put(Key_Sound, isNotify(Key_Sound, true) ? "1" : "0");
		map.put(Key_Vibrate, isNotify(Key_Vibrate, true) ? "1" : "0");
		return map;
	}
}
