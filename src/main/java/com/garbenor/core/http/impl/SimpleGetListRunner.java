package com.garbenor.core.http.impl;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.utils.JsonParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts the event's HashMap param, with the "offset" of a pagination param for a next page, and
 * returns, in this order: the list of items parsed from the answer's "list" array (or the key set
 * by jsonListKey), the extra lists and objects added by addListItemClass and addItemClass, an
 * HttpPageParam when the answer has "hasmore", the answer JSON, then the values of the
 * EventReturnParamProviders.
 */
public class SimpleGetListRunner<T> extends SimpleItemBaseRunner{
	
	protected String mJsonListKey = "list";
	
	private Map<String, Class<?>> mMapKeyToListItemClass;
	
	private List<Class<?>> mItemClasses;
	
	public SimpleGetListRunner(String url,Class<?> itemClass){
		super(url, itemClass);
	}
	
	public SimpleGetListRunner<T> jsonListKey(String key){
		mJsonListKey = key;
		return this;
	}
	
	/**
	 * Also returns the array under key as a list of cls.
	 */
	public SimpleGetListRunner<T> addListItemClass(String key,Class<?> cls){
		if(mMapKeyToListItemClass == null){
			// LinkedHashMap keeps the extra lists in the order the keys were added. Adding the
			// same key again replaces its class but keeps its first place.
			mMapKeyToListItemClass = new LinkedHashMap<String, Class<?>>();
		}
		mMapKeyToListItemClass.put(key, cls);
		return this;
	}
	
	/**
	 * Also returns the whole answer made into an object of cls.
	 */
	public SimpleGetListRunner<T> addItemClass(Class<?> cls){
		if(mItemClasses == null){
			mItemClasses = new ArrayList<Class<?>>();
		}
		// A class added twice gives two objects.
		mItemClasses.add(cls);
		return this;
	}

	@Override
	public void onEventRun(Event event) throws Exception {
		request(buildParams(event), event);
	}
	
	@SuppressWarnings("unchecked")
	public RequestParams buildParams(Event event){
		RequestParams params = new RequestParams(event.findParam(HashMap.class));
		addOffset(params, event);
		return params;
	}
	
	public void request(RequestParams params,Event event) throws Exception{
		// The result of onHandleReturnParam becomes the event's success, so a subclass can return
		// false to fail on a valid answer.
		event.setSuccess(onHandleReturnParam(event, doPost(event, mUrl, params)));
	}
	
	protected boolean onHandleReturnParam(Event event,JSONObject jsonObject) throws Exception{
		// Runs before any parsing, so objects built from the whole answer see the sent values.
		checkParamSetValue(event, jsonObject);
		event.addReturnParam(JsonParseUtils.parseArrays(jsonObject, mJsonListKey, mItemClass));
		handleExtendItems(event, jsonObject);
		// Without "hasmore" no HttpPageParam is added, so the index of the answer JSON depends on
		// this key.
		if(jsonObject.has("hasmore")){
			event.addReturnParam(new HttpPageParam(jsonObject));
		}
		event.addReturnParam(jsonObject);
		handleEventReturnParamProvider(jsonObject, event);
		// Always true here; failures leave by exception.
		return true;
	}
	
	public void handleExtendItems(Event event,JSONObject jobj) throws Exception{
		if(mMapKeyToListItemClass != null){
			for(Map.Entry<String, Class<?>> e : mMapKeyToListItemClass.entrySet()){
				event.addReturnParam(JsonParseUtils.parseArrays(jobj, e.getKey(), e.getValue()));
			}
		}
		if(mItemClasses != null){
			for(Class<?> cls : mItemClasses){
				event.addReturnParam(JsonParseUtils.buildObject(cls, jobj));
			}
		}
	}
}
