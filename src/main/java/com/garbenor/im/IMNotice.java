/*
 * Wraps an incoming notice event in a plain value object. The sender id and name come from the
 * caller. The type, subtype and content, plus a copy of every attribute, are read from the event
 * when it is built.
 */
package com.garbenor.im;

import android.text.TextUtils;

import java.util.HashMap;

import org.jivesoftware.smack.packet.MessageEvent;

public class IMNotice {

	public HashMap<String,String> mAttributes = new HashMap<String, String>();

	public String mType;
	public String mSubType;
	public String mContent;
	public String mFromId;
	public String mFromName;
	public long mTime;

	public IMNotice(String fromid,String fromname,MessageEvent event){
		mFromId = fromid;
		mFromName = fromname;
		mType = event.mAttris.getAttributeValue("type");
		mSubType = event.mAttris.getAttributeValue("subtype");
		mContent = event.getContent();
		mAttributes = new HashMap<String, String>();
		for(String temp:event.mAttris.getAttributeNames()){
			mAttributes.put(temp, event.mAttris.getAttributeValue(temp));
		}
	}

	public boolean isType(String type){
		// TextUtils.equals counts two nulls as equal, so isType(null) is true when mType is null.
		return TextUtils.equals(type, mType);
	}
}
