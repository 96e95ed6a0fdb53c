/*
 * Answers UIStyleProvider lookups from two maps keyed by style id. setUIInfo fills a value map
 * that getUIInfoInt reads, and setUICreator fills a creator map that buildView uses, passing this
 * provider to the creator. Both setters return this for chaining.
 */
package com.garbenor.waiqing.adapter;

import android.view.View;

import com.garbenor.core.Creator;
import com.garbenor.waiqing.adapter.InfoItemAdapter.UIStyleProvider;

import java.util.HashMap;

public class DefaultUIStyleProvider extends UIStyleProvider{
	
	private HashMap<String, Object> mMapIdToInfo = new HashMap<String, Object>();
	private HashMap<String, Creator<View, UIStyleProvider>> mMapIdToCreator;

	/**
	 * An unknown id, a null value or a non-Integer value all give 0, so 0 cannot be told apart
	 * from unset.
	 */
	@Override
	public int getUIInfoInt(String styleId) {
		Object o = mMapIdToInfo.get(styleId);
		if(o != null && o instanceof Integer){
			return (Integer) o;
		}
		return 0;
	}

	public DefaultUIStyleProvider setUIInfo(String styleId,Object obj) {
		mMapIdToInfo.put(styleId, obj);
		return this;
	}

	/**
	 * The creator map is created on first use.
	 */
	public DefaultUIStyleProvider setUICreator(String styleId,Creator<View, UIStyleProvider> creator) {
		if(mMapIdToCreator == null){
			mMapIdToCreator = new HashMap<String, Creator<View,UIStyleProvider>>();
		}
		mMapIdToCreator.put(styleId, creator);
		return this;
	}

	/**
	 * Returns null when no creator is registered for the id; the cast to T is unchecked, so a
	 * wrong type fails where the caller assigns it.
	 */
	@Override
	public <T> T buildView( String styleId) {
		if(mMapIdToCreator == null){
			return null;
		}
		Creator<View, UIStyleProvider> creator = mMapIdToCreator.get(styleId);
		if(creator == null){
			return null;
		}
		return (T) creator.createObject(this);
	}

	
}
