/*
 * Copies a data context's id and display string into the request properties under two configurable
 * keys for offline submission. Subclasses read those keys through the getters.
 */
package com.garbenor.waiqing.function.common;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;

public class SimpleOfflineHttpValueProvider implements FillActivity.OfflineHttpValueProvider{

	private String mIdKey;
	private String mNameKey;
	
	public SimpleOfflineHttpValueProvider(String idKey,String nameKey){
		mIdKey = idKey;
		mNameKey = nameKey;
	}
	
	/**
	 * The key argument is not used here.
	 */
	@Override
	public void onBuildOfflineHttpValue(String key, DataContext dataContext,
			Propertys propertys) {
		propertys.put(mIdKey, dataContext.getId());
		propertys.put(mNameKey, dataContext.showString);
	}

	public String getIdKey() {
		return mIdKey;
	}

	public String getNameKey() {
		return mNameKey;
	}
	
}
