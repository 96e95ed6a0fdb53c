package com.garbenor.core.http.impl;

import com.garbenor.core.Event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A runner whose answer is made into objects of an item class.
 */
public abstract class SimpleItemBaseRunner extends SimpleBaseRunner{
	
	protected Class<?> mItemClass;
	
	private boolean mUseParamSetValue;
	
	public SimpleItemBaseRunner(String url,Class<?> itemClass){
		super(url);
		mItemClass = itemClass;
	}
	
	/**
	 * When true, the values that were sent are put into the answer where it lacks them, so the
	 * items made from it keep what was submitted.
	 */
	public SimpleItemBaseRunner useParamSetValue(boolean use){
		mUseParamSetValue = use;
		return this;
	}
	
	@SuppressWarnings("unchecked")
	protected void checkParamSetValue(Event event,JSONObject jsonObject) throws Exception{
		if(mUseParamSetValue){
			// The HashMap param is read as String keys to String values.
			HashMap<String, String> values = event.findParam(HashMap.class);
			if(values != null){
				for(Map.Entry<String, String> e : values.entrySet()){
					// Only keys the answer lacks, with non-null values, are filled. A key the
					// answer already has keeps its value, even a JSON null.
					if(!jsonObject.has(e.getKey()) && e.getValue() != null){
						jsonObject.put(e.getKey(), e.getValue());
					}
				}
			}
		}
	}
}
