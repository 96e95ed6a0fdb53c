package com.garbenor.waiqing.im;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

import com.garbenor.im.XMessage;

/**
 * Apply messages: the JSON (id, status, typename, applyinfo, content) becomes the message's
 * apply item.
 */
public class ApplyMessageTypeProcessor extends MessageTypeJsonProcessor {

	@Override
	public void onParseReceiveAttribute(XMessage message, Message m, Message.Body content) {
		// super keeps the body's json in the message first; without it getJson below finds
		// nothing.
		super.onParseReceiveAttribute(message, m, content);
		MessageApplyItem item = onCreateMessageApplyItem(message, m, content);
		if (item != null) {
			WQMessageUtils.setMessageApplyItem(message, item);
		}
	}

	public MessageApplyItem onCreateMessageApplyItem(XMessage message, Message m, Message.Body content) {
		String json = WQMessageUtils.getJson(message);
		if (json == null) {
			return null;
		}
		try {
			JSONObject jo = new JSONObject(json);
			// content falls back to the body text; a missing id becomes "" while other missing
			// fields stay null.
			return new MessageApplyItem(jo.optString("id"), jo.optString("status", null), jo.optString("typename", null),
					jo.optString("applyinfo", null), jo.optString("content", content.getMessage()), jo.optString("type", null));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
