package com.garbenor.core.http.impl;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts the id given as the first param (as "id", or the key of setIdHttpKey) with the event's
 * HashMap param; returns the answer JSON. Without an id no key is sent.
 */
public class SimpleIdRunner extends SimpleBaseRunner{
	
	private String mIdHttpKey = "id";
	
	public SimpleIdRunner(String url){
		super(url);
	}
	
	public SimpleIdRunner setIdHttpKey(String key){
		mIdHttpKey = key;
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		RequestParams params = new RequestParams(event.findParam(HashMap.class));
		Object id = event.getParamAtIndex(0);
		if(id instanceof String){
			params.add(mIdHttpKey, (String)id);
		}
		JSONObject json = doPost(event, mUrl, params);
		event.addReturnParam(json);
		event.setSuccess(true);
	}
}
