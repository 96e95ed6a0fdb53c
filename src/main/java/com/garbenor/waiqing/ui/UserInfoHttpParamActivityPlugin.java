/*
 * Adds the local user's id, display name and avatar to outgoing request parameters.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.im.IMKernel;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class UserInfoHttpParamActivityPlugin implements HttpParamActivityPlugin{

	/**
	 * Key used for the name; it defaults to "name" and setNameKey, which returns this for
	 * chaining, changes it.
	 */
	private String mNameKey = "name";
	
	public UserInfoHttpParamActivityPlugin setNameKey(String nameKey) {
		mNameKey = nameKey;
		return this;
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> keyValues) {
		keyValues.put("uid", IMKernel.getLocalUser());
		keyValues.put(mNameKey, WUtils.getSelfName());
		keyValues.put("avatar", WUtils.getSelfAvatar());
	}

}
