package com.garbenor.im;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.core.module.UserInitialListener;
import com.garbenor.core.module.UserReleaseListener;
import com.garbenor.im.db.MessageDeleteRunner;
import com.garbenor.im.db.MessageSaveAllRunner;
import com.garbenor.im.db.MessageSaveRunner;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.im.ui.IMGlobalSetting;

import java.util.List;

/**
 * Entry of the IM part for the rest of the app: keeps the saved IM account, initialises the
 * user's IM data (message tables, recent chats) and starts the IM service (an IMSystem declared
 * in the manifest), which connects and logs in.
 */
public class IMKernel {

	/**
	 * One file for all users, so only the last account is kept.
	 */
	private static final String PREFS = "imkernel";

	private static IMKernel instance;

	private static String sLocalUser;

	/**
	 * The constructor registers the message DB runners, so those runners exist only after the
	 * first getInstance().
	 */
	public static synchronized IMKernel getInstance() {
		if (instance == null) {
			instance = new IMKernel();
		}
		return instance;
	}

	private boolean mUserInitial;
	/**
	 * volatile: written by the IM service's thread and read from other threads.
	 */
	private volatile boolean mLogin;

	private IMKernel() {
		AndroidEventManager em = AndroidEventManager.getInstance();
		em.registerEventRunner(EventCode.DB_SaveMessage, new MessageSaveRunner());
		em.registerEventRunner(EventCode.DB_SaveAllMessage, new MessageSaveAllRunner());
		em.registerEventRunner(EventCode.DB_DeleteMessage, new MessageDeleteRunner());
	}

	private static SharedPreferences getPreferences() {
		return XApplication.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * True when an account and password are saved, so the app can log in without the login
	 * screen.
	 */
	public static boolean canLogin() {
		// Two slots so that the password is read too; the values themselves are thrown away.
		return canLogin(new String[2]);
	}

	/**
	 * Like canLogin(); fills userAndPwd with the saved user id and password.
	 */
	public static boolean canLogin(String[] userAndPwd) {
		SharedPreferences sp = getPreferences();
		userAndPwd[0] = sp.getString("user", null);
		// userAndPwd needs at least one slot. With exactly one slot, only the user is filled.
		if (userAndPwd.length > 1) {
			userAndPwd[1] = sp.getString("pwd", null);
		}
		// The result checks both saved values, even when only the user slot was filled.
		return !TextUtils.isEmpty(sp.getString("user", null)) && !TextUtils.isEmpty(sp.getString("pwd", null));
	}

	/**
	 * Saves the account of a successful app login and starts the IM connection with it.
	 */
	public static void login(String user, String pwd) {
		// commit() writes synchronously, so the service started next already finds the account in
		// readLoginInfo.
		getPreferences().edit().putString("user", user).putString("pwd", pwd).commit();
		getInstance().requestStartIM();
	}

	/**
	 * Ends the IM connection, forgets the password and releases the user's IM data.
	 */
	public static void logout() {
		// The user id stays saved. Only the password is removed, so canLogin() and readLoginInfo()
		// fail until the next login().
		getPreferences().edit().remove("pwd").commit();
		Application app = XApplication.getApplication();
		Class<?> cls = findServiceClass(app);
		if (cls != null) {
			app.stopService(new Intent(app, cls));
		}
		// User data is released after the service is stopped, and IM_LoginOuted runs last, when
		// that data is already gone.
		getInstance().releaseUserModule();
		AndroidEventManager.getInstance().runEvent(EventCode.IM_LoginOuted);
	}

	static IMLoginInfo readLoginInfo() {
		SharedPreferences sp = getPreferences();
		String user = sp.getString("user", null);
		String pwd = sp.getString("pwd", null);
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
			return null;
		}
		// Host null and port 0 here; the service's onInitLoginInfo completes them.
		return new IMLoginInfo(user, pwd, IMSystem.DOMAIN, null, 0);
	}

	/**
	 * Opens the IM data of user uid: message tables and recent chats; managers implementing
	 * UserInitialListener are told.
	 */
	public synchronized void initialUserModule(String uid) {
		// The same user already open: nothing to do. For another user, the old one is released
		// first, so listeners get onUserRelease before the new onUserInitial.
		if (mUserInitial && TextUtils.equals(uid, sLocalUser)) {
			return;
		}
		if (mUserInitial) {
			releaseUserModule();
		}
		sLocalUser = uid;
		mUserInitial = true;
		// Called to create these instances before the listeners are told.
		RecentChatManager.getInstance();
		RosterServicePlugin.getInterface();
		for (UserInitialListener l : XApplication.getManagers(UserInitialListener.class)) {
			l.onUserInitial(uid, false);
		}
	}

	public synchronized void releaseUserModule() {
		if (!mUserInitial) {
			return;
		}
		// Read before it is cleared, so the listeners get the user being released.
		String uid = sLocalUser;
		for (UserReleaseListener l : XApplication.getManagers(UserReleaseListener.class)) {
			l.onUserRelease(uid);
		}
		mUserInitial = false;
		sLocalUser = null;
		// The login flag is reset together with the user; the service sets it again on its next
		// login.
		mLogin = false;
	}

	public boolean isUserInitial() {
		return mUserInitial;
	}

	public boolean isLogin() {
		return mLogin;
	}

	void setLogin(boolean login) {
		mLogin = login;
	}

	/**
	 * Starts the IM service, which logs in with the saved account; a running service only checks
	 * its connection.
	 */
	public void requestStartIM() {
		Application app = XApplication.getApplication();
		Class<?> cls = findServiceClass(app);
		if (cls != null) {
			app.startService(new Intent(app, cls));
		}
	}

	/**
	 * The IMSystem service that the manifest declares.
	 */
	static Class<?> findServiceClass(Context context) {
		// Any failure, such as a failed package lookup or a missing class, is printed and gives
		// null; callers then start or stop nothing.
		try {
			ServiceInfo[] services = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SERVICES).services;
			if (services != null) {
				for (ServiceInfo si : services) {
					// Declared services are loaded one by one, and the first IMSystem subclass
					// found is used.
					Class<?> cls = Class.forName(si.name);
					if (IMSystem.class.isAssignableFrom(cls)) {
						return cls;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getLocalUser() {
		return sLocalUser;
	}

	public static boolean isLocalUser(String id) {
		// False for a null id, and whenever no user is initialised.
		return id != null && id.equals(sLocalUser);
	}

	/**
	 * "12@wq.com/android" gives "12".
	 */
	public static String removeSuffix(String jid) {
		// Without '@', the cut is made at '/', e.g. "12/android" gives "12". With neither, the jid
		// is returned unchanged.
		if (jid == null) {
			return null;
		}
		int pos = jid.indexOf('@');
		if (pos < 0) {
			pos = jid.indexOf('/');
		}
		return pos < 0 ? jid : jid.substring(0, pos);
	}

	public static String addSuffixUserJid(String id, String server) {
		return id + "@" + server;
	}

	public static String addSuffixGroupChatJid(String id, String server) {
		return id + "@" + IMSystem.GROUP_FLAG + "." + server;
	}

	public static String addSuffixDiscussionJid(String id, String server) {
		return id + "@" + IMSystem.DISCUSSION_FLAG + "." + server;
	}

	/**
	 * True when msg belongs to the conversation with id.
	 */
	public static boolean filter(String id, XMessage msg) {
		return id != null && id.equals(msg.getOtherSideId());
	}

	/**
	 * Sends a copy of msg to a user (fromType 1), group (2) or discussion (3).
	 */
	public static void forwardMessage(XMessage msg, int fromType, String id, String name) {
		// A new id makes the copy a separate message. It is marked as sent by self and as read.
		XMessage xm = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), msg.getType());
		xm.setContent(msg.getContent());
		xm.setUrl(msg.getUrl());
		xm.setThumbUrl(msg.getThumbUrl());
		xm.setVoiceFilePath(msg.getVoiceFilePath());
		xm.setVoiceSeconds(msg.getVoiceSeconds());
		xm.setLocation(msg.getLatitude(), msg.getLongitude());
		xm.setExtString(msg.getExtString());
		xm.setExtObj(msg.getExtObj());
		xm.setFromType(fromType);
		xm.setFromSelf(true);
		xm.setReaded(true);
		if (fromType == 1) {
			xm.setUserId(id);
			xm.setUserName(name);
		} else {
			xm.setGroupId(id);
			xm.setDisplayName(name);
			// For a group or discussion, the sender is the local user and name becomes the display
			// name.
			xm.setUserId(sLocalUser);
		}
		AndroidEventManager.getInstance().pushEvent(IMSystem.IM_SendMessage, xm);
	}

	/**
	 * Sends the picture at path (a file or URL) as a picture message.
	 */
	public static void forwardMessage(String path, int fromType, String id, String name) {
		// Type 3 is the picture type, the one doSend uploads as "pic".
		XMessage xm = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 3);
		xm.setUrl(path);
		forwardMessage(xm, fromType, id, name);
	}

	/**
	 * A new message or notice arrived: sound and vibration as the settings allow.
	 */
	public static void receiveNotify(XMessage msg) {
		// A null msg skips this check, but sound and vibrate still need notices on through their
		// own getters.
		if (msg == null || IMConfigManager.getInstance().isReceiveNewMessageNotify()) {
			checkPlaySoundAndVibrate();
		}
	}

	private static long sLastNotifyTime;

	/**
	 * Plays the notification sound and vibrates as the settings allow, at most every 2 s.
	 */
	public static void checkPlaySoundAndVibrate() {
		long now = System.currentTimeMillis();
		// Alerts within 2000 ms of the last one stay silent, so a burst of ten messages in one
		// second gives one alert.
		if (now - sLastNotifyTime < 2000) {
			return;
		}
		sLastNotifyTime = now;
		Context context = XApplication.getApplication();
		if (IMConfigManager.getInstance().isReceiveNewMessageSoundNotify()) {
			Ringtone ringtone = RingtoneManager.getRingtone(context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
		if (IMConfigManager.getInstance().isReceiveNewMessageVibrateNotify()) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// Pattern: wait 0 ms, vibrate 200, pause 100, vibrate 200. -1 means no repeat.
				vibrator.vibrate(new long[] { 0, 200, 100, 200 }, -1);
			}
		}
	}

	/**
	 * True when no activity of the app is in the foreground.
	 */
	public static boolean isInBackground(Application app) {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Only the process named like the package is checked; when none is found, the app
				// counts as in the background.
				if (info.processName.equals(app.getPackageName())) {
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}
}
