/*
 * Loads one filter item's data by running a named event and caches the result in the find source's
 * cache bundle under getCacheKey. onLoadFilterData either applies a cached value and ends at once,
 * or pushes the event with optional HTTP parameters and waits. onEventRunEnd then extracts the
 * value through the DataProvider and applies and caches it, or reports a failure, and ends the
 * load in both cases. DataProvider keeps parsing apart from applying, and
 * JsonBooleanShowDataProvider uses a JSON boolean to set whether the item is used.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.os.Bundle;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.waiqing.ui.HttpParamProvider;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class EventFilterItemDataLoader extends FilterItemDataLoader
					implements EventManager.OnEventListener{

	private String mEventCode;
	private DataProvider mDataProvider;
	private boolean mUseCache = true;
	private HttpParamProvider mHttpParamProvider;
	
	public EventFilterItemDataLoader(String eventCode,DataProvider dataProvider) {
		mEventCode = eventCode;
		mDataProvider = dataProvider;
	}
	
	public EventFilterItemDataLoader setUseCache(boolean useCache){
		mUseCache = useCache;
		return this;
	}
	
	public EventFilterItemDataLoader setHttpParamProvider(HttpParamProvider provider){
		mHttpParamProvider = provider;
		return this;
	}
	
	@Override
	protected void onLoadFilterData() {
		if(mUseCache){
			String key = getCacheKey();
			Bundle bundle = mFindSource.getCache();
			// A cached value skips the event entirely, but setLoadFilterDataEnd must still run so
			// that the load finishes.
			if(bundle.containsKey(key)){
				mDataProvider.setFilterItemData(mFilterItem,
						bundle.getSerializable(key));
				setLoadFilterDataEnd();
				return;
			}
		}
		// The parameter map stays null when no provider is set.
		HashMap<String, String> map = null;
		if(mHttpParamProvider != null){
			map = new HashMap<String, String>();
			mHttpParamProvider.onAddHttpParam(map);
		}
		Event event = mFilterItem.getFindActivity()
				.pushEventNoProgress(mEventCode,map);
		// The listener is added to the event and also handed to the find activity's listener
		// management.
		event.addEventListener(this);
		mFilterItem.getFindActivity().manageEventListener(event, this);
	}

	@Override
	public void onEventRunEnd(Event event) {
		if(event.isSuccess()){
			JSONObject jsonObject = event.findReturnParam(JSONObject.class);
			Serializable data = mDataProvider.getData(event,jsonObject);
			// A null value is neither applied nor cached, but the load still ends below.
			if(data != null){
				mDataProvider.setFilterItemData(mFilterItem,data);
				Bundle bundle = new Bundle();
				bundle.putSerializable(getCacheKey(), data);
				mFindSource.addCache(bundle);
			}
		}else{
			mDataProvider.onEventFail(mFilterItem,event);
		}
		setLoadFilterDataEnd();
	}
	
	public interface DataProvider{
		public Serializable getData(Event event,JSONObject jsonObject);
		public void setFilterItemData(FilterItem item,Serializable data);
		public void onEventFail(FilterItem item,Event event);
	}
	
	public static class JsonBooleanShowDataProvider implements DataProvider{
		private String mJsonKey;
		
		public JsonBooleanShowDataProvider(String jsonKey) {
			super();
			mJsonKey = jsonKey;
		}

		@Override
		public Serializable getData(Event event, JSONObject jsonObject) {
			return WUtils.safeGetBoolean(jsonObject, mJsonKey);
		}

		@Override
		public void setFilterItemData(FilterItem item, Serializable data) {
			// The value is unboxed for setFilterData, so getData must have produced a Boolean.
			setFilterData(item, (Boolean) data);
		}
		
		private void setFilterData(FilterItem item,boolean data){
			item.setIsUse(data);
		}

		/**
		 * A failed event leaves the item's use state unchanged.
		 */
		@Override
		public void onEventFail(FilterItem item, Event event) {
			
		}
	}
}
