package com.garbenor.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import com.garbenor.core.XApplication;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.RecentChatActivity;
import com.garbenor.im.ui.simpleimpl.ForwardActivity;
import com.garbenor.im.ui.simpleimpl.GroupChatActivity;
import com.garbenor.im.ui.simpleimpl.SingleChatActivity;

import java.util.ArrayList;

/**
 * The screens of the IM part by type: 1 and 6 single chat, 2 group chat, 3 organisation group
 * chat, others as registered (e.g. 20 login conflict). A type nobody registered is the most
 * derived activity of the manifest that extends the type's base screen.
 */
public class ActivityType {

	public static final int SingleChat = 1;
	public static final int GroupChat = 2;
	public static final int DiscussionChat = 3;
	public static final int Forward = 4;
	public static final int RecentChat = 5;
	public static final int AdbSingleChat = 6;

	/**
	 * Cache of type to screen class, for registered classes and ones found in the manifest. Every
	 * access holds its lock.
	 */
	private static final SparseArray<Class<?>> sMapTypeToClass = new SparseArray<Class<?>>();

	/**
	 * A later registration for the same type replaces the earlier one, including a class found in
	 * the manifest.
	 */
	public static void registerActivityClass(int type, Class<?> cls) {
		synchronized (sMapTypeToClass) {
			sMapTypeToClass.put(type, cls);
		}
	}

	/**
	 * Returns the registered class, or else the manifest lookup, which is then cached. Null when
	 * nothing matches; null is not cached, so the lookup runs again on the next call.
	 */
	public static Class<?> getActivityClass(int type) {
		synchronized (sMapTypeToClass) {
			Class<?> cls = sMapTypeToClass.get(type);
			if (cls == null) {
				cls = findManifestActivity(type);
				if (cls != null) {
					sMapTypeToClass.put(type, cls);
				}
			}
			return cls;
		}
	}

	private static Class<?> findManifestActivity(int type) {
		Context context = XApplication.getApplication();
		ActivityInfo[] activities;
		try {
			activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES).activities;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		Class<?> found = null;
		// activities is null when the package declares no activity.
		for (int i = 0; activities != null && i < activities.length; ++i) {
			Class<?> cls;
			try {
				// A class that cannot be loaded, for any Throwable, is skipped.
				cls = Class.forName(activities[i].name);
			} catch (Throwable e) {
				continue;
			}
			// Keeps the most derived match: a subclass of the current find replaces it, an
			// unrelated later match does not. With A and then B extends A listed, B wins; with B
			// listed first, B stays.
			if (matches(type, cls) && (found == null || found.isAssignableFrom(cls))) {
				found = cls;
			}
		}
		return found;
	}

	private static boolean matches(int type, Class<?> cls) {
		switch (type) {
		case SingleChat:
		case AdbSingleChat:
			return SingleChatActivity.class.isAssignableFrom(cls);
		case GroupChat:
			return GroupChatActivity.class.isAssignableFrom(cls);
		case DiscussionChat:
			// Organisation group: a chat screen without the input bar whose simple name starts
			// with "Org".
			return BaseChatActivity.class.isAssignableFrom(cls) && !ChatActivity.class.isAssignableFrom(cls)
					&& cls.getSimpleName().startsWith("Org");
		case Forward:
			return ForwardActivity.class.isAssignableFrom(cls);
		case RecentChat:
			return RecentChatActivity.class.isAssignableFrom(cls);
		default:
			return false;
		}
	}

	/**
	 * Opens the chat with id (user, group or organisation group by type) titled name.
	 */
	public static void launchChatActivity(Activity activity, int type, String id, String name) {
		Intent intent = new Intent(activity, getActivityClass(type));
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}

	/**
	 * Lets the user pick chats to forward msg to.
	 */
	public static void launchForwardMessageActivity(Activity activity, XMessage msg, Bundle extras) {
		Intent intent = new Intent(activity, getActivityClass(Forward));
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Put after the extras, so it overrides any "message" they carry.
		intent.putExtra("message", msg);
		activity.startActivity(intent);
	}

	/**
	 * Lets the user pick chats to send the pictures to; requestCode as in startActivityForResult.
	 */
	public static void launchForwardMessageActivity(Activity activity, ArrayList<String> pics, int requestCode,
			Bundle extras) {
		Intent intent = new Intent(activity, getActivityClass(Forward));
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Put after the extras, so it overrides any "pics" they carry.
		intent.putExtra("pics", pics);
		activity.startActivityForResult(intent, requestCode);
	}
}
