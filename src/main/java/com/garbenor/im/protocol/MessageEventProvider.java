/*
 * Builds a MessageEvent from an event element. The element's own attributes are read first. Each
 * nested "member" start tag becomes a Member with its own attributes. Text seen before the first
 * child start tag is stored as the content.
 */
package com.garbenor.im.protocol;

import org.jivesoftware.smack.packet.MessageEvent;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class MessageEventProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		MessageEvent event = new MessageEvent();
		event.mAttris.parserAttribute(parser);
		boolean done = false;
		// After any child start tag this goes false, so text that appears after or between child
		// elements is not used as content.
		boolean firstText = true;
		while (!done){

                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
					String elementName = parser.getName();
					if(elementName.equals("member")){
						MessageEvent.Member m = new MessageEvent.Member();
						m.mAttris.parserAttribute(parser);
						event.addMember(m);
					}
					firstText = false;
                } else if(eventType == XmlPullParser.END_TAG) {
                       // The loop ends at the first end tag named "event", whatever its depth.
                       if (parser.getName().equals("event")) {
                          done = true;
                       }
                }else if(eventType == XmlPullParser.TEXT){
                	if(firstText){
                		event.setContent(parser.getText());
                	}
                }
         }
		
		return event;
	}

}
