/*
 * Chat send action that opens the fee fill form through startFillActivity, built with the code
 * "6".
 */
package com.garbenor.waiqing.ui.approval.applyfees;

import com.garbenor.im.ui.ChatActivity;
import com.garbenor.waiqing.im.ui.FunctionSendPlugin;

public class ApplyFeesSendPlugin extends FunctionSendPlugin{

	public ApplyFeesSendPlugin() {
		super("6");
	}

	@Override
	public void onSend(ChatActivity activity) {
		startFillActivity(activity);
	}

}
