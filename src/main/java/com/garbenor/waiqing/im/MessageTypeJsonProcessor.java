package com.garbenor.waiqing.im;

import android.text.TextUtils;

import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.AttributeHelper;
import org.json.JSONObject;

/**
 * Keeps the body's "json" attribute in the message and hands it, parsed, to onHandleJson; a
 * message being sent writes its kept JSON back.
 */
public class MessageTypeJsonProcessor implements MessageTypeProcessor {

	@Override
	public void onBuildSendXmlAttribute(Message packet, XMessage message, Message.Body body) {
		String json = WQMessageUtils.getJson(message);
		// A missing or empty kept JSON adds no attribute.
		if (!TextUtils.isEmpty(json)) {
			AttributeHelper.of(body).addAttribute("json", json);
		}
	}

	@Override
	public void onParseReceiveAttribute(XMessage message, Message packet, Message.Body body) {
		String json = AttributeHelper.of(body).getAttributeValue("json");
		if (TextUtils.isEmpty(json)) {
			return;
		}
		// The raw text is kept even if it fails to parse below, so getJson still returns it.
		WQMessageUtils.setJson(message, json);
		// A parse error is only printed; the message is still received.
		try {
			onHandleJson(new JSONObject(json), message, packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing here; subclasses override it to read the parsed JSON.
	 */
	public void onHandleJson(JSONObject json, XMessage message, Message packet) {
	}
}
