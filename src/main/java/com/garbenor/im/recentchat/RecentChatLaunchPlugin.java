/*
 * Listener contract for handling the launch of a RecentChat from a BaseActivity, returning a
 * boolean.
 */
package com.garbenor.im.recentchat;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.module.AppBaseListener;

public interface RecentChatLaunchPlugin extends AppBaseListener{
	public boolean onLaunchRecentChat(BaseActivity activity, RecentChat rc);
}
