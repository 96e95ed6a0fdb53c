/*
 * Matches self-sent messages of the given type and otherwise falls back to the parent's rule for
 * incoming ones, so it accepts this type in either direction.
 */
package com.garbenor.socialgov.casex.im;

import com.garbenor.im.XMessage;

public class NotAcceptMessageRightViewProvider extends NotAcceptMessageLeftViewProvider{

	public NotAcceptMessageRightViewProvider(int msgType) {
		super(msgType);
	}

	@Override
	public boolean acceptHandle(XMessage message) {
		if (message.isFromSelf()) {
			return message.getType() == mMsgType;
		}else {
			return super.acceptHandle(message);
		}
	}
}
