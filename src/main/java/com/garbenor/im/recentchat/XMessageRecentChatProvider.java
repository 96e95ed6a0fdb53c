package com.garbenor.im.recentchat;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.garbenor.core.R;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.im.XMessage;

import java.util.HashMap;

/**
 * Makes the recent-chat entry of a message: its conversation id, name, text and chat screen
 * type. Message types register the text of their messages, constant chats (e.g. warnings)
 * whether their messages are announced. A version may add a subclass as manager
 * (XApplication.addManager), which RecentChatManager then uses.
 */
public class XMessageRecentChatProvider implements AppBaseListener {

	/**
	 * Whether a message of a constant chat is announced with sound and vibration.
	 */
	public static interface MessageNotifyProvider {
		public boolean isNotify(XMessage message);
	}

	private static final SparseArray<ContentProvider> sTypeContentProviders = new SparseArray<ContentProvider>();
	private static final HashMap<String, MessageNotifyProvider> sNotifyProviders = new HashMap<String, MessageNotifyProvider>();

	public static void registerMessageTypeContentProvider(int messageType, ContentProvider provider) {
		synchronized (sTypeContentProviders) {
			// A second registration for the same type replaces the first.
			sTypeContentProviders.put(messageType, provider);
		}
	}

	public static void registerMessageNotifyProvider(String recentChatId, MessageNotifyProvider provider) {
		synchronized (sNotifyProviders) {
			sNotifyProviders.put(recentChatId, provider);
		}
	}

	/**
	 * False when the message's chat has a notify provider that says no.
	 */
	public static boolean isNotify(XMessage message) {
		MessageNotifyProvider provider;
		synchronized (sNotifyProviders) {
			// Looked up by the message's other side id, the same key the default provider uses as
			// recent chat id.
			provider = sNotifyProviders.get(message.getOtherSideId());
		}
		return provider == null || provider.isNotify(message);
	}

	/**
	 * The recent chat id of obj (an XMessage); null keeps it out of the recent chats.
	 */
	public String getId(Object obj) {
		// Throws ClassCastException for anything but an XMessage.
		return ((XMessage) obj).getOtherSideId();
	}

	public String getName(XMessage xm) {
		if (xm.getFromType() == 1) {
			// In a single chat (type 1), only the other side's messages carry the name. Own
			// messages return null, so the stored name stays.
			return xm.isFromSelf() ? null : xm.getUserName();
		}
		return xm.getDisplayName();
	}

	public int getActivityType(XMessage xm) {
		return xm.getFromType();
	}

	public String getContent(Context context, XMessage xm) {
		ContentProvider provider;
		synchronized (sTypeContentProviders) {
			provider = sTypeContentProviders.get(xm.getType());
		}
		if (provider != null) {
			// A registered provider's text is used as is, with no sender prefix.
			return provider.getContent(context, xm);
		}
		String content;
		// Types 2 to 6 get fixed placeholder text instead of the message content.
		switch (xm.getType()) {
		case 2:
			content = context.getString(R.string.voice);
			break;
		case 3:
			content = "[图片]";
			break;
		case 4:
			content = "[视频]";
			break;
		case 5:
			content = "[文件]";
			break;
		case 6:
			content = "[位置]";
			break;
		default:
			content = xm.getContent();
		}
		// Outside single chats, other people's messages get the sender as a prefix: sender "u1"
		// and text "hi" give "u1:hi".
		if (xm.getFromType() != 1 && !xm.isFromSelf() && !TextUtils.isEmpty(xm.getUserName())) {
			content = xm.getUserName() + ":" + content;
		}
		return content;
	}

	public boolean isUnread(XMessage xm) {
		// Only incoming messages that are not yet read count.
		return !xm.isFromSelf() && !xm.isReaded();
	}
}
