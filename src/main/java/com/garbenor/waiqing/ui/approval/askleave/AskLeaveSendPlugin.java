/*
 * Opens the leave fill form from a chat, bound to the function id "2" that
 * AskLeaveFunctionConfiguration registers.
 */
package com.garbenor.waiqing.ui.approval.askleave;

import com.garbenor.im.ui.ChatActivity;
import com.garbenor.waiqing.im.ui.FunctionSendPlugin;

/**
 * 会话中点击发送，打开请假填写页
 */
public class AskLeaveSendPlugin extends FunctionSendPlugin{

	public AskLeaveSendPlugin() {
		super("2");
	}

	@Override
	public void onSend(ChatActivity ca) {
		startFillActivity(ca);
	}
}
