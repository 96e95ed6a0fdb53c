package com.garbenor.waiqing.http;

import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Submits (adds or edits) a record: the parameter is a HashMap of http values; returns the data
 * object the server gives (not parsed when the class is null). With useParamSetValue true the
 * submitted values are written into the returned object too (when the server returns the id only).
 */
public class SimpleAddRunner extends XHttpRunner{

	private String mUrl;
	private Class<?> mItemClass;
	private boolean mUseParamSetValue;

	public SimpleAddRunner(String url,Class<?> itemClass){
		mUrl = url;
		mItemClass = itemClass;
	}

	public SimpleAddRunner useParamSetValue(boolean use){
		mUseParamSetValue = use;
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		HashMap<String, String> values = event.findParam(HashMap.class);
		RequestParams params = values == null ? new RequestParams() : new RequestParams(values);
		JSONObject json = doPost(event, mUrl, params);
		if(mItemClass != null){
			JSONObject itemJson = json;
			// The submitted values go in first and the server's fields are put after them; e.g.
			// submitting name=A and getting back id=7 parses {name:A, id:7}.
			if(mUseParamSetValue && values != null){
				itemJson = WUtils.safePutMapToJsonObject(null, values);
				WUtils.safePutMapToJsonObject(itemJson, WUtils.safePutJsonObjectToMap(new HashMap<String, String>(), json));
			}
			Object item = JsonParseUtils.buildObject(mItemClass, itemJson);
			// A failed parse adds no item.
			if(item != null){
				event.addReturnParam(item);
			}
		}
		// The raw json is always returned, after the item when there is one.
		event.addReturnParam(json);
		event.setSuccess(true);
	}
}
