package com.garbenor.im;

/**
 * Whether new messages of a chat are announced (sound, vibration); per chat, on by default.
 */
public class MessageNotifyManager {

	private static final MessageNotifyManager instance = new MessageNotifyManager();

	public static MessageNotifyManager getInstance() {
		return instance;
	}

	private MessageNotifyManager() {
	}

	/**
	 * The key is "chatnotify_" followed by the chat id, so a chat that was never set reads as on.
	 */
	public boolean isNotify(String chatId) {
		return IMConfigManager.getInstance().isNotify("chatnotify_" + chatId, true);
	}

	public void setNotify(String chatId, boolean notify) {
		IMConfigManager.getInstance().setNotify("chatnotify_" + chatId, notify);
	}
}
