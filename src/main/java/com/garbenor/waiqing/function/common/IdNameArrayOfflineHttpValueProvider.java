/*
 * Builds an offline request value by pairing comma-separated ids with comma-separated display
 * names into a JSON array of objects, stored as a string under one HTTP key.
 */
package com.garbenor.waiqing.function.common;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdNameArrayOfflineHttpValueProvider extends SimpleOfflineHttpValueProvider{
	
	private String mHttpKey;
	
	public IdNameArrayOfflineHttpValueProvider(String httpKey){
		this(httpKey,"id","name");
	}

	public IdNameArrayOfflineHttpValueProvider(String httpKey, String idKey,
			String nameKey) {
		super(idKey, nameKey);
		mHttpKey = httpKey;
	}

	@Override
	public void onBuildOfflineHttpValue(String key, DataContext dataContext,
			Propertys propertys) {
		try{
			// With the default keys, id "3,7" and showString "Ann,Bo" give
			// [{"id":"3","name":"Ann"},{"id":"7","name":"Bo"}]. If the counts differ nothing is
			// stored, and any exception, such as one from a null id, is swallowed.
			String[] ids = dataContext.getId().split(",");
			String[] names = dataContext.showString.split(",");
			if(ids.length == names.length){
				JSONArray jsonArray = new JSONArray();
				for(int i = 0,count = ids.length ; i < count; ++i){
					JSONObject jsonObject = new JSONObject();
					jsonObject.put(getIdKey(), ids[i]);
					jsonObject.put(getNameKey(), names[i]);
					jsonArray.put(jsonObject);
				}
				propertys.put(mHttpKey, jsonArray.toString());
			}
		}catch(Exception e){}
	}
	
}
