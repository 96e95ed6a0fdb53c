package com.garbenor.core.http.impl;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Deletes the item whose id is the first param: posts it as "id" (or the key of
 * setDeleteIdHttpKey) with the event's HashMap param; returns the answer JSON.
 */
public class SimpleDeleteRunner extends SimpleBaseRunner{
	
	private String mDeleteIdHttpKey = "id";
	
	public SimpleDeleteRunner(String url){
		super(url);
	}
	
	public SimpleDeleteRunner setDeleteIdHttpKey(String key){
		mDeleteIdHttpKey = key;
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		RequestParams params = new RequestParams(event.findParam(HashMap.class));
		Object id = event.getParamAtIndex(0);
		if(id instanceof String){
			params.add(mDeleteIdHttpKey, (String)id);
		}
		JSONObject json = doPost(event, mUrl, params);
		event.addReturnParam(json);
		event.setSuccess(true);
	}
}
