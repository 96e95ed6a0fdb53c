package com.garbenor.im.ui;

import com.garbenor.core.R;

import java.util.HashMap;

/**
 * Avatars kept in the app's resources: the ones registered for fixed ids (e.g. a warning chat)
 * and the defaults of group (2) and organisation group (3) chats.
 */
public class LocalAvatar {

	private static final HashMap<String, Integer> sMapIdToResId = new HashMap<String, Integer>();

	/**
	 * A later registration for the same id replaces the earlier one.
	 */
	public static synchronized void registerAvatarResId(String id, int resId) {
		sMapIdToResId.put(id, resId);
	}

	/**
	 * The registered avatar of id, or null.
	 */
	public static synchronized Integer getAvatarResId(String id) {
		return sMapIdToResId.get(id);
	}

	/**
	 * Never null, unlike the String overload. Types 1 and all others get the user avatar.
	 */
	public static int getAvatarResId(int activityType) {
		if (activityType == 2) {
			return R.drawable.default_avatar_group;
		}
		if (activityType == 3) {
			return R.drawable.default_avatar_discuss;
		}
		return R.drawable.avatar_user;
	}
}
