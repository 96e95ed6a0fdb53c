/*
 * Builds a DataContext whose id and name are the string values read under two separate keys.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;

public class TwoParamValuesDataContextCreator implements ValuesDataContextCreator{
	
	private String mIdKey;
	private String mNameKey;
	
	public TwoParamValuesDataContextCreator(String idKey,String nameKey){
		mIdKey = idKey;
		mNameKey = nameKey;
	}

	@Override
	public DataContext createDataContext(Propertys pts) {
		return new DataContext(pts.getStringValue(mIdKey), pts.getStringValue(mNameKey));
	}

}
