/*
 * Puts the string value under the key into the string resource mFormatStringId, and uses that text
 * as both the id and the name of the DataContext.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.utils.WUtils;

public class StringFormatValuesDataContextCreator extends SimpleValuesDataContextCreator{
	
	private int mFormatStringId;
	
	public StringFormatValuesDataContextCreator(String key,int resId){
		super(key);
		mFormatStringId = resId;
	}
	
	@Override
	public DataContext createDataContext(Propertys pts) {
		String v = WUtils.getString(mFormatStringId, pts.getStringValue(getKey()));
		return new DataContext(v, v);
	}

}
