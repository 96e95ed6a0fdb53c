package com.garbenor.im.recentchat;

/**
 * Changes a recent chat in place; returning true saves the change.
 */
public interface RecentChatEditCallback {
	/**
	 * Called outside the manager's lock. False skips saving, observers and events.
	 */
	public boolean onEditRecentChat(RecentChat recentChat);
}
