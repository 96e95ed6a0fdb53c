package com.garbenor.core.http;

import java.util.HashMap;

/**
 * Builds the HashMap of HTTP values that events carry as a param.
 */
public class HttpMapValueBuilder {
	
	private final HashMap<String, String> mValues = new HashMap<String, String>();
	
	/**
	 * Numbers and other values are sent as their text.
	 */
	public HttpMapValueBuilder put(String key,Object value){
		// A null value stays null.
		mValues.put(key, value == null ? null : String.valueOf(value));
		return this;
	}
	
	public HttpMapValueBuilder putAll(HashMap<String, String> values){
		mValues.putAll(values);
		return this;
	}
	
	public HashMap<String, String> build(){
		// The builder's own map, not a copy, so later puts change it too.
		return mValues;
	}
}
