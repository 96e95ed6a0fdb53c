/*
 * Creates a field's data context from one string property. The value under mKey is passed as both
 * DataContext constructor arguments.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;

public class SimpleValuesDataContextCreator implements ValuesDataContextCreator{

	private String mKey;
	
	public SimpleValuesDataContextCreator(String key){
		mKey = key;
	}
	
	@Override
	public DataContext createDataContext(Propertys propertys) {
		String v = propertys.getStringValue(mKey);
		return new DataContext(v,v);
	}
	
	public String getKey(){
		return mKey;
	}

}
