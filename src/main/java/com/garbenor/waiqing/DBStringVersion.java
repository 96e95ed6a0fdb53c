package com.garbenor.waiqing;

import com.garbenor.common.UserSharedPreferenceDefine;

/**
 * 按当前用户保存的字符串版本号（如语言包版本），没有时为null。
 */
public class DBStringVersion {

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
