package com.garbenor.core.http.impl;

import com.garbenor.core.Event;
import com.garbenor.utils.JsonParseUtils;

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

	@Override
	public void onEventRun(Event event) throws Exception {
		JSONObject json = doPost(event, mUrl, buildIdParams(event, mIdHttpKey));
		// Runs before the item is built, so sent values filled into the answer reach the item.
		checkParamSetValue(event, json);
		// Return order: the item at index 0, the answer JSON at 1, then the provider values.
		event.addReturnParam(JsonParseUtils.buildObject(mItemClass, json));
		event.addReturnParam(json);
		handleEventReturnParamProvider(json, event);
		event.setSuccess(true);
	}
}
