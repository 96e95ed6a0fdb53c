package com.garbenor.core.http.impl;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts the event's HashMap param (or RequestParams) to the url and returns the answer as a
 * JSONObject.
 */
public class SimpleRunner extends SimpleBaseRunner{
	
	public SimpleRunner(String url){
		super(url);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		// A RequestParams param is sent as given; the HashMap param is used only when there is
		// none.
		RequestParams params = event.findParam(RequestParams.class);
		if(params == null){
			params = new RequestParams(event.findParam(HashMap.class));
		}
		JSONObject json = doPost(event, mUrl, params);
		event.addReturnParam(json);
		handleEventReturnParamProvider(json, event);
		event.setSuccess(true);
	}
}
