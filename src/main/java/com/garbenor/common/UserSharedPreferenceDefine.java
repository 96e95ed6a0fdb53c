package com.garbenor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbenor.core.XApplication;

/**
 * Preferences of the logged-in user: each user has a file of its own, so values of one account
 * are not seen by another.
 */
public class UserSharedPreferenceDefine {
	
	private static SharedPreferences getSharedPreferences(){
		// The file is looked up on every call, so after a user switch the new user's values are
		// read, e.g. user "abc" uses file "user_abc".
		return XApplication.getApplication().getSharedPreferences(
				"user_" + XApplication.GetLocalUser(), Context.MODE_PRIVATE);
	}
	
	public static String getStringValue(String key,String defValue){
		return getSharedPreferences().getString(key, defValue);
	}
	
	public static void setStringValue(String key,String value){
		// commit writes synchronously and returns only after the write, blocking the calling
		// thread.
		getSharedPreferences().edit().putString(key, value).commit();
	}
	
	public static boolean getBoolValue(String key,boolean defValue){
		return getSharedPreferences().getBoolean(key, defValue);
	}
	
	public static void setBoolValue(String key,boolean value){
		getSharedPreferences().edit().putBoolean(key, value).commit();
	}
	
	public static long getLongValue(String key,long defValue){
		return getSharedPreferences().getLong(key, defValue);
	}
	
	public static void setLongValue(String key,long value){
		getSharedPreferences().edit().putLong(key, value).commit();
	}
	
	public static void remove(String key){
		getSharedPreferences().edit().remove(key).commit();
	}
}
