package com.garbenor.core.http.impl;

import com.garbenor.core.Event;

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

	@Override
	public void onEventRun(Event event) throws Exception {
		// Success whenever doPost returns. The answer is not checked, and no
		// EventReturnParamProviders run here.
		JSONObject json = doPost(event, mUrl, buildIdParams(event, mIdHttpKey));
		event.addReturnParam(json);
		event.setSuccess(true);
	}
}
