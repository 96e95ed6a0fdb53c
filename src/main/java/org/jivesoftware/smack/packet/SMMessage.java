package org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.AttributeHelper;

/**
 * A message that carries extra attributes on its own element and on its bodies. Messages read by
 * SMPacketReader and messages the app builds for sending are of this class; AttributeHelper.of
 * gives the attributes of the message or of one of its bodies.
 */
public class SMMessage extends Message {

	public final AttributeHelper attributes = new AttributeHelper();

	private final List<Object> mBodyKeys = new ArrayList<Object>();

	public SMMessage() {
	}

	public SMMessage(String to, Type type) {
		super(to, type);
	}

	@Override
	public Body addBody(String language, String message) {
		Body body = super.addBody(language, message);
		// The message holds the key, so the body's attributes live as long as the message.
		mBodyKeys.add(AttributeHelper.keep(body));
		return body;
	}

	@Override
	public String toXML() {
		String xml = super.toXML();
		String attrs = attributes.toAttributeXml();
		if (attrs.length() > 0) {
			// The attributes are spliced in right after the tag name, e.g. "<message id=" becomes
			// "<message a="1" id=".
			xml = "<message" + attrs + xml.substring("<message".length());
		}
		String body = getBody();
		if (body != null) {
			// Only the first body's attributes are written, and only into a bare "<body>" tag; a
			// tag such as "<body xml:lang=" is left as it is.
			String bodyAttrs = AttributeHelper.of(getBodies().iterator().next()).toAttributeXml();
			int pos = xml.indexOf("<body>");
			if (bodyAttrs.length() > 0 && pos >= 0) {
				pos += "<body".length();
				xml = xml.substring(0, pos) + bodyAttrs + xml.substring(pos);
			}
		}
		return xml;
	}
}
