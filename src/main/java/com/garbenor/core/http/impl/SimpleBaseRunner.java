package com.garbenor.core.http.impl;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpPagination;
import com.garbenor.core.http.XHttpRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A runner for one server url, with the helpers the simple runners share.
 */
public abstract class SimpleBaseRunner extends XHttpRunner{
	
	/**
	 * Adds one more value to the event's return values, made from the answer.
	 */
	public static interface EventReturnParamProvider{
		/**
		 * Called once per answer, after the runner's own return values have been added; whatever
		 * it returns is added as the next return value.
		 */
		public Object onBuildReturnParam(JSONObject joData,Event evt);
	}
	
	protected String mUrl;
	
	private List<EventReturnParamProvider> mEventReturnParamProviders;
	
	public SimpleBaseRunner(String url){
		mUrl = url;
	}
	
	public SimpleBaseRunner addEventReturnParamProvider(EventReturnParamProvider provider){
		// Made on first add, so a runner without providers keeps a null list and
		// handleEventReturnParamProvider does nothing.
		if(mEventReturnParamProviders == null){
			mEventReturnParamProviders = new ArrayList<EventReturnParamProvider>();
		}
		mEventReturnParamProviders.add(provider);
		return this;
	}
	
	public void handleEventReturnParamProvider(JSONObject jobj,Event event){
		if(mEventReturnParamProviders != null){
			for(EventReturnParamProvider p : mEventReturnParamProviders){
				// Providers run in the order they were added, so their values follow the runner's
				// own values in that order.
				event.addReturnParam(p.onBuildReturnParam(jobj, event));
			}
		}
	}
	
	/**
	 * The event's HashMap param as request params, with a String first param added under idKey.
	 */
	@SuppressWarnings("unchecked")
	protected RequestParams buildIdParams(Event event,String idKey){
		RequestParams params = new RequestParams(event.findParam(HashMap.class));
		Object id = event.getParamAtIndex(0);
		// A first param that is missing or not a String adds no id key, but the request is still
		// sent.
		if(id instanceof String){
			params.add(idKey, (String)id);
		}
		return params;
	}
	
	/**
	 * For a next-page request: sends the "offset" of the pagination among the event's params.
	 */
	protected void addOffset(RequestParams params,Event event){
		XHttpPagination page = event.findParam(XHttpPagination.class);
		if(page != null){
			params.add("offset", page.getOffset());
		}
	}
}
