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
		// Never returns null; a missing name reads as empty.
		return mName == null ? "" : mName;
	}
	
	@Override
	public void setName(String name){
		mName = name;
	}
	
	@Override
	public int compareTo(NameObject another) {
		String value = another.getName();
		// An empty name sorts first, even if the other name is empty too.
		if(TextUtils.isEmpty(mName)){
			return -1;
		}else if(TextUtils.isEmpty(value)){
			return 1;
		}
		
		int result = mName.compareTo(value);
		if(result == 0){
			// Equal names never compare as 0, so sorted sets keep both objects, though the order
			// is not symmetric.
			result = -1;
		}
		return result;
	}

}
