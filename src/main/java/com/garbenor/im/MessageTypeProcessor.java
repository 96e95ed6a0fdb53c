package com.garbenor.im;

import org.jivesoftware.smack.packet.Message;

/**
 * Reads and writes the XML attributes of one message type: the attributes of the message and of
 * its body (see org.jivesoftware.smack.util.AttributeHelper).
 */
public interface MessageTypeProcessor {

	/**
	 * Called before packet is sent for message.
	 */
	public void onBuildSendXmlAttribute(Message packet, XMessage message, Message.Body body);

	/**
	 * Called when packet arrived and message was made of it.
	 */
	public void onParseReceiveAttribute(XMessage message, Message packet, Message.Body body);
}
