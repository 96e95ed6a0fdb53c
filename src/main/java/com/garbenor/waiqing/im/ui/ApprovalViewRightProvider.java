/*
 * Same approval card for messages the current user sent; the parent already picks backgrounds by
 * isFromSelf.
 */
package com.garbenor.waiqing.im.ui;

import com.garbenor.im.XMessage;

public class ApprovalViewRightProvider extends ApprovalViewLeftProvider{

	public ApprovalViewRightProvider(int msgType,ApprovalUIDelegate delegate) {
		super(msgType,delegate);
	}

	@Override
	public boolean acceptHandle(XMessage message) {
		return message.isFromSelf() && message.getType() == mMsgType;
	}
}
