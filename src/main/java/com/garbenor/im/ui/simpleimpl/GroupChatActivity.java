package com.garbenor.im.ui.simpleimpl;

import com.garbenor.im.ui.ChatActivity;

/**
 * A group chat (extra "id" the group id); messages go to the group's room.
 */
public class GroupChatActivity extends ChatActivity {

	@Override
	protected boolean isGroupChat() {
		return true;
	}

	@Override
	protected int getFromType() {
		// The group's from type. It goes together with isGroupChat returning true.
		return 2;
	}
}
