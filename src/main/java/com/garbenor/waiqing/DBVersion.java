package com.garbenor.waiqing;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.core.SharedPreferenceDefine;

/**
 * 本地数据的版本号：readVersionCode/saveVersionCode按当前用户保存，
 * Public的版本号对所有用户共用。没有保存过时为0。
 */
public class DBVersion {

	private static final String Prefix = "dbversion_";

	public static int readVersionCode(String key){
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
