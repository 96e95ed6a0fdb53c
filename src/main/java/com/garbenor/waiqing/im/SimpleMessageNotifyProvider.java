package com.garbenor.waiqing.im;

import com.garbenor.im.IMConfigManager;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.XMessageRecentChatProvider;

/**
 * Announces a fixed chat's messages while its notice setting (key) is on; on by default.
 */
public class SimpleMessageNotifyProvider implements XMessageRecentChatProvider.MessageNotifyProvider {

	private final String mKey;

	public SimpleMessageNotifyProvider(String key) {
		mKey = key;
	}

	@Override
	public boolean isNotify(XMessage message) {
		// The message itself is not looked at: every message of the chat follows the one setting,
		// true when it was never set.
		return IMConfigManager.getInstance().isNotify(mKey, true);
	}
}
