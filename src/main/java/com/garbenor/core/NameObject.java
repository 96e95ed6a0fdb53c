/*
 * An identified object with an optional display name that sorts by name; getName turns a missing
 * name into an empty string.
 */
package com.garbenor.core;

import android.text.TextUtils;

import com.garbenor.im.vcard.VCardProvider;

public class NameObject extends IDObject implements Comparable<NameObject>, VCardProvider.NameProtocol{
	private static final long serialVersionUID = 1L;
	
	private String mName;
	
	public NameObject(String id) {
		super(id);
	}
	
	public NameObject(String id,String name){
		super(id);
		mName = name;
	}

	@Override
	public String getName() {
		return mName == null ? "" : mName;
	}
	
	@Override
	public void setName(String name){
		mName = name;
	}
	
	@Override
	public int compareTo(NameObject another) {
		String value = another.getName();
		// An empty name sorts first; two empty names compare as equal.
		if(TextUtils.isEmpty(mName)){
			return TextUtils.isEmpty(value) ? 0 : -1;
		}else if(TextUtils.isEmpty(value)){
			return 1;
		}
		
		// Non-empty names use String.compareTo, which is case-sensitive: "Zed" sorts before "amy"
		// because uppercase letters have lower UTF-16 values.
		int result = mName.compareTo(value);
		return result;
	}

}
