/*
 * Mirror of the left provider for the user's own messages, returning the right-side card
 * drawables; because acceptHandle tests isFromSelf the opposite way, each message of the type goes
 * to exactly one of the two.
 */
package com.garbenor.waiqing.im.ui;

import com.garbenor.core.R;
import com.garbenor.im.XMessage;

public class ModifyViewRightProvider extends ModifyViewLeftProvider{

	public ModifyViewRightProvider(int msgType,ModifyUIDelegate delegate) {
		super(msgType,delegate);
	}

	@Override
	public boolean acceptHandle(XMessage message) {
		return message.isFromSelf() && message.getType() == mMsgType;
	}

	@Override
	public int getTaskFinishBackgroundResId() {
		return R.drawable.chat_form_agree;
	}
	
	@Override
	public int getTaskNotifyBackgroundResId() {
		return R.drawable.chat_form_disagree;
	}
	
	@Override
	public int getModifyBackgroundResId() {
		return R.drawable.chat_form_edit;
	}
	
}
