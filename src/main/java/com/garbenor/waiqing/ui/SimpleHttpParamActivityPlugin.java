/*
 * Holds fixed key/value pairs and copies them into an outgoing parameter map, where they overwrite
 * keys already present.
 */
package com.garbenor.waiqing.ui;

import java.util.HashMap;

public class SimpleHttpParamActivityPlugin implements HttpParamActivityPlugin{

	private HashMap<String, String> mValues = new HashMap<String, String>();
	
	public SimpleHttpParamActivityPlugin(String key,String value){
		mValues.put(key, value);
	}
	
	/**
	 * Returns itself so pairs can be chained; a repeated key replaces its earlier value.
	 */
	public SimpleHttpParamActivityPlugin addKeyValue(String key,String value){
		mValues.put(key, value);
		return this;
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> keyValues) {
		keyValues.putAll(mValues);
	}
}
