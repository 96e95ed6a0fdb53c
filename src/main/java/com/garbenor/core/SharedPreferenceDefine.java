package com.garbenor.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;

/**
 * Static access to the app-wide preferences file.
 */
public class SharedPreferenceDefine {
	
	private static final String Name = "app";
	
	private static SharedPreferences getSharedPreferences(){
		// MODE_PRIVATE keeps the file to this app. The preferences are fetched on every call.
		return XApplication.getApplication().getSharedPreferences(Name, Context.MODE_PRIVATE);
	}
	
	public static String getStringValue(String key,String defValue){
		return getSharedPreferences().getString(key, defValue);
	}
	
	public static void setStringValue(String key,String value){
		// commit() writes before it returns, so the calling thread waits for the disk.
		getSharedPreferences().edit().putString(key, value).commit();
	}
	
	public static boolean getBooleanValue(String key,boolean defValue){
		return getSharedPreferences().getBoolean(key, defValue);
	}
	
	public static void setBooleanValue(String key,boolean value){
		getSharedPreferences().edit().putBoolean(key, value).commit();
	}
	
	public static int getIntValue(String key,int defValue){
		return getSharedPreferences().getInt(key, defValue);
	}
	
	public static void setIntValue(String key,int value){
		getSharedPreferences().edit().putInt(key, value).commit();
	}
	
	public static void setStringSetValue(String key,Collection<String> values){
		// Stores a new set rather than the caller's collection. Duplicates collapse and order is
		// lost.
		getSharedPreferences().edit().putStringSet(key, new HashSet<String>(values)).commit();
	}
	
	public static void remove(String key){
		// Removing a key that is not there changes nothing.
		getSharedPreferences().edit().remove(key).commit();
	}
}
