/*
 * Draws the same apply cards for messages the current user sent, on a grey background; all
 * rendering and event handling come from ApplyViewLeftProvider.
 */
package com.garbenor.waiqing.im.ui;

import com.garbenor.core.R;
import com.garbenor.im.XMessage;

public class ApplyViewRightProvider extends ApplyViewLeftProvider{

	public ApplyViewRightProvider(int msgType,ApplyViewUIDelegate delegate) {
		super(msgType,delegate);
	}

	@Override
	public boolean acceptHandle(XMessage message) {
		return message.isFromSelf() && message.getType() == getMsgType();
	}
	
	@Override
	protected void onSetContentViewBackground(ApplyViewHolder holder,
			XMessage msg) {
		holder.mContentView.setBackgroundResource(R.drawable.chat_form_gray);
	}

}
