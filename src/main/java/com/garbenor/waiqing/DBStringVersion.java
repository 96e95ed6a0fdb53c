package com.garbenor.waiqing;

import com.garbenor.common.UserSharedPreferenceDefine;

/**
 * String version kept per current user (e.g. the language pack's version); null when there is none.
 */
public class DBStringVersion {

	/**
	 * Keeps these keys apart from other per-user preferences: key "x" is stored as
	 * "dbstrversion_x".
	 */
	private static final String Prefix = "dbstrversion_";

	public static String readVersionCode(String key){
		return UserSharedPreferenceDefine.getStringValue(Prefix + key, null);
	}

	public static void saveVersionCode(String key,String version){
		UserSharedPreferenceDefine.setStringValue(Prefix + key, version);
	}

	public static void deleteVersionCode(String key){
		UserSharedPreferenceDefine.remove(Prefix + key);
	}
}
