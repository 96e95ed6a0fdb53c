/*
 * Value object for one tab: its color, its display name, the request value returned by
 * getHttpValue, and an optional JSON key set by chaining.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

public final class Tab {
	int mColor;
	String mName;
	String mHttpValue;
	String mRetCountJsonKey;
	
	public Tab(int color,String name,String val){
		mColor = color;
		mName = name;
		mHttpValue = val;
	}
	
	public Tab setRetCountJsonkey(String key){
		mRetCountJsonKey = key;
		return this;
	}
	
	public String getHttpValue(){
		return mHttpValue;
	}
}
