/*
 * Keeps messages with the support account out of the recent-chat list, raising a feedback tip when
 * an incoming one is unread.
 */
package com.garbenor.waiqing.im;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.XMessageRecentChatProvider;
import com.garbenor.waiqing.TipItem;
import com.garbenor.waiqing.WQEventCode;

public class WQMessageRecentChatProvider extends XMessageRecentChatProvider{

	@Override
	public String getId(Object obj) {
		XMessage xm = (XMessage) obj;
		// Returning null gives these messages no recent-chat id.
		if(xm.getFromType() == 1&&"support".equals(xm.getUserId())){
			if(xm.isFromSelf() == false && xm.isReaded() == false){
				TipItem.save("feedback_msg");
				AndroidEventManager.getInstance().runEvent(WQEventCode.Notify_Feedback);
			}
			return null;
		}
		return super.getId(obj);
	}
	
}
