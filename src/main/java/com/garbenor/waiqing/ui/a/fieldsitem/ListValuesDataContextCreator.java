/*
 * Builds a DataContext with an empty id whose object holds the list stored under the key, read
 * with the given item class; no display text is derived from it.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;

public class ListValuesDataContextCreator extends SimpleValuesDataContextCreator{

	private Class<?> mItemClass;
	public ListValuesDataContextCreator(String key ,Class<?> itemClass) {
		super(key);
		mItemClass = itemClass;
	}

	@Override
	public DataContext createDataContext(Propertys propertys) {
		DataContext context = new DataContext("");
		context.object = propertys.getListValue(getKey(), mItemClass);
		return context;
	}

}
