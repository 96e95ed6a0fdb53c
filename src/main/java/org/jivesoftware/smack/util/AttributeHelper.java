package org.jivesoftware.smack.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.packet.SMMessage;
import org.xmlpull.v1.XmlPullParser;

/**
 * The attributes of one XML element, in their order. Smack's Message and Message.Body keep no
 * attributes of their own; of(part) gives the attributes that belong to such a part.
 */
public class AttributeHelper implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Attributes of message parts, keyed by the part's identity. A part's entry lives as long as
	 * its key, which the owning SMMessage holds (see keep).
	 */
	private static final Map<PartKey, AttributeHelper> sPartAttributes = new WeakHashMap<PartKey, AttributeHelper>();

	private final LinkedHashMap<String, String> mAttributes = new LinkedHashMap<String, String>();

	private static final class PartKey {
		final Object mPart;

		PartKey(Object part) {
			mPart = part;
		}

		@Override
		public boolean equals(Object o) {
			// Equality is identity, so two bodies with equal text keep separate attributes.
			return o instanceof PartKey && ((PartKey) o).mPart == mPart;
		}

		@Override
		public int hashCode() {
			// This matches the identity equality above.
			return System.identityHashCode(mPart);
		}
	}

	/**
	 * Attributes of a message or body; a part met for the first time gets an empty set.
	 */
	public static AttributeHelper of(Object part) {
		// A message keeps its attributes in its own field, not in the map.
		if (part instanceof SMMessage) {
			return ((SMMessage) part).attributes;
		}
		synchronized (sPartAttributes) {
			// A fresh key finds the stored entry, because keys compare by the part's identity.
			AttributeHelper helper = sPartAttributes.get(new PartKey(part));
			if (helper == null) {
				helper = new AttributeHelper();
				sPartAttributes.put(new PartKey(part), helper);
			}
			return helper;
		}
	}

	/**
	 * Gives part its own attribute set and returns the key that keeps it; the owner of the part
	 * holds the key as long as the part is used.
	 */
	public static Object keep(Object part) {
		synchronized (sPartAttributes) {
			PartKey key = new PartKey(part);
			// It removes first because put on an equal key keeps the old key object; without this,
			// the returned key would not be the one holding the entry.
			AttributeHelper helper = sPartAttributes.remove(key);
			sPartAttributes.put(key, helper == null ? new AttributeHelper() : helper);
			return key;
		}
	}

	public void addAttribute(String name, String value) {
		// Setting an existing name keeps that name's original position.
		mAttributes.put(name, value);
	}

	public String getAttributeValue(String name) {
		return mAttributes.get(name);
	}

	public Collection<String> getAttributeNames() {
		// This is a live view of the names; later additions show up in it.
		return mAttributes.keySet();
	}

	/**
	 * Reads every attribute of the start tag the parser stands on.
	 */
	public void parserAttribute(XmlPullParser parser) {
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; ++i) {
			// A repeated name overwrites the earlier value.
			mAttributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
	}

	/**
	 * Each attribute as ' name="value"', value escaped.
	 */
	public String toAttributeXml() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : mAttributes.entrySet()) {
			// Null values are skipped and only values are escaped, e.g. {id:"1", note:"a<b"} gives
			// ' id="1" note="a&lt;b"'.
			if (e.getValue() != null) {
				sb.append(' ').append(e.getKey()).append("=\"").append(StringUtils.escapeForXML(e.getValue())).append('"');
			}
		}
		return sb.toString();
	}
}
