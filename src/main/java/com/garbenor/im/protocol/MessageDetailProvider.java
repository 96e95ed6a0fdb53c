/*
 * Parses a packet extension element into a MessageDetailExtension: its "size" attribute becomes a
 * long, and all text found beneath the element is joined into one string that serves as the
 * content.
 */
package com.garbenor.im.protocol;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageDetailProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		// The attribute is read before the parser moves on, because the loop in parseContent
		// advances past the start tag; Long.parseLong throws if it is absent or not numeric.
		String size = parser.getAttributeValue("", "size");
		
		String content = parseContent(parser);
		
		return new MessageDetailExtension(Long.parseLong(size), content);
	}

	private static String parseContent(XmlPullParser parser) throws XmlPullParserException, IOException{
		String parsedContent = "";
		int parserDepth = parser.getDepth(); 
		// The loop stops only on an end tag at the starting depth, so nested child end tags do not
		// end it and their text is included too.
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == parserDepth)) {
			String text = parser.getText();
			if (text != null) {
				parsedContent += text;
			}
        }
		return parsedContent;
	}
}
