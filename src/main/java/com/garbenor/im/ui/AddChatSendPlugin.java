package com.garbenor.im.ui;

import com.garbenor.core.module.AppBaseListener;

/**
 * A feature that adds a button to the "more" panel of chat screens.
 */
public interface AddChatSendPlugin extends AppBaseListener {
	/**
	 * Null adds no button to this screen.
	 */
	public SendPlugin onCreateChatSendPlugin(ChatActivity activity);
}
