/*
 * Builds an "event" extension element in the jabber:client namespace, with its own attributes, a
 * lazily created member list and optional text. Callers set attributes through the public
 * AttributeHelper fields and add members before toXML. toXML writes the attributes, then each
 * member as an empty element, then the escaped content.
 */
package org.jivesoftware.smack.packet;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.util.AttributeHelper;
import org.jivesoftware.smack.util.StringUtils;

public class MessageEvent implements PacketExtension {
    public static class Member {

        public final AttributeHelper mAttris;

        public Member() {
            mAttris = new AttributeHelper();
        }
    }

    private String content;

    /**
     * Stays null until the first addMember call, so an event without members allocates no list.
     */
    private List<Member> members;

    public final AttributeHelper mAttris;

    public MessageEvent() {
        mAttris = new AttributeHelper();
    }

    public void setContent(String content) {
        this.content = content;
    }
    
    public String getContent() {
        return content;
    }

    /**
     * Returns a read-only view, so the list can only grow through addMember; with no members it is
     * empty, never null.
     */
    public List<Member> getMembers() {
        if (members == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(members);
    }

    public void addMember(Member member) {
        if (members == null) {
            members = new LinkedList<Member>();
        }

        members.add(member);
    }

    @Override
    public String getNamespace() {
        return "jabber:client";
    }

    @Override
    public String getElementName() {
        return "event";
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder();
        xml.append("<").append(getElementName()).append(" xmlns=\"").append("jabber:client").append("\" ");
        xml.append(mAttris.toAttributeXml()).append(">");
        for (Member member : getMembers()) {
            xml.append("<member").append(member.mAttris.toAttributeXml());
            xml.append("/>");
        }
        // Null or empty content writes no text, so the element then holds only member children.
        if (!TextUtils.isEmpty(content)) {
            xml.append(StringUtils.escapeForXML(content));
        }
        xml.append("</").append(getElementName()).append(">");
        return xml.toString();
    }
}
