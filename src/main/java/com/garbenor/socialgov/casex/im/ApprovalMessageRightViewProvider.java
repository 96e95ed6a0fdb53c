/*
 * Own messages of mMsgType are claimed here, and incoming ones fall back to the parent's check, so
 * both sides share one drawing path.
 */
package com.garbenor.socialgov.casex.im;

import com.garbenor.im.XMessage;

public class ApprovalMessageRightViewProvider extends ApprovalMessageLeftViewProvider{

	public ApprovalMessageRightViewProvider(int msgType) {
		super(msgType);
	}

	@Override
	public boolean acceptHandle(XMessage message) {
		if(message.isFromSelf()){
			return message.getType() == mMsgType;
		}else{
			return super.acceptHandle(message);
		}
	}
	
}
