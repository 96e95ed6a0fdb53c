package com.garbenor.core.http.impl;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.utils.JsonParseUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts the event's HashMap param, with a String first param sent as "id" (or the key of
 * setIdHttpKey), and returns the
 * answer made into an object of the item class, then the answer JSON.
 */
public class SimpleGetDetailRunner<T> extends SimpleItemBaseRunner{
	
	private String mIdHttpKey = "id";
	
	public SimpleGetDetailRunner(String url,Class<?> itemClass){
		super(url, itemClass);
	}
	
	public SimpleGetDetailRunner<T> setIdHttpKey(String key){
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
		checkParamSetValue(event, json);
		event.addReturnParam(JsonParseUtils.buildObject(mItemClass, json));
		event.addReturnParam(json);
		handleEventReturnParamProvider(json, event);
		event.setSuccess(true);
	}
}
