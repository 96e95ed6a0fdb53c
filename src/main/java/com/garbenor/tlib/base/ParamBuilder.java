/*
 * Collects string key/value pairs fluently; build returns the same backing map, so later put calls
 * still change it.
 */
package com.garbenor.tlib.base;

import java.util.HashMap;

public class ParamBuilder {
	
	private HashMap<String, String> mParamMap = new HashMap<String, String>();
	
	public ParamBuilder(String key, String value) {
		mParamMap.put(key, value);
	}

	public ParamBuilder put(String key, String value) {
		mParamMap.put(key, value);
		return this;
	}
	
	public HashMap<String, String> build() {
		return mParamMap;
	}
}
