/*
 * Chat send button with the travel icon, keyed "3", that opens the fill form when pressed.
 */
package com.garbenor.waiqing.ui.approval.travel;

import com.garbenor.attendance.R;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.waiqing.im.ui.FunctionSendPlugin;

public class TravelSendPlugin extends FunctionSendPlugin{

	public TravelSendPlugin() {
		super("3", R.drawable.main_icon_1_travel);
	}
	
	@Override
	public void onSend(ChatActivity activity) {
		startFillActivity(activity);
	}
}
