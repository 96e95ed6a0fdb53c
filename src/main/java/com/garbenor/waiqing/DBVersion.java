package com.garbenor.waiqing;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.core.SharedPreferenceDefine;

/**
 * Version numbers of local data: readVersionCode/saveVersionCode keep them per current user,
 * the Public ones are shared by all users. 0 when never saved.
 */
public class DBVersion {

	private static final String Prefix = "dbversion_";

	public static int readVersionCode(String key){
		// Per-user values are stored as long and cast to int on read. The public ones live in the
		// shared store, so the same key in the two stores never collides.
		return (int)UserSharedPreferenceDefine.getLongValue(Prefix + key, 0);
	}

	public static void saveVersionCode(String key,int version){
		UserSharedPreferenceDefine.setLongValue(Prefix + key, version);
	}

	public static int readPublicVersionCode(String key){
		return SharedPreferenceDefine.getIntValue(Prefix + key, 0);
	}

	public static void savePublicVersionCode(String key,int version){
		SharedPreferenceDefine.setIntValue(Prefix + key, version);
	}
}
