package com.garbenor.im.protocol;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * &lt;detail size="n"&gt;text&lt;/detail&gt;: the full text of a long message and its size.
 */
public class MessageDetailExtension implements PacketExtension {

	private final long mSize;
	private final String mContent;

	public MessageDetailExtension(long size, String content) {
		mSize = size;
		mContent = content;
	}

	public String getContent() {
		return mContent;
	}

	@Override
	public String getElementName() {
		return "detail";
	}

	@Override
	public String getNamespace() {
		return "jabber:client";
	}

	@Override
	public String toXML() {
		// Only the text is escaped. The size is written as given, not taken from the text.
		return "<detail size=\"" + mSize + "\">" + StringUtils.escapeForXML(mContent) + "</detail>";
	}
}
