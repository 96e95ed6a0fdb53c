/*
 * Builds a photo field's DataContext from the string list stored under this creator's key in a
 * Propertys, in the same result format PhotoFieldsItem builds.
 */
package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleValuesDataContextCreator;

public class PhotoValuesDataContextCreator extends SimpleValuesDataContextCreator{

	public PhotoValuesDataContextCreator(String key) {
		super(key);
	}

	@Override
	public DataContext createDataContext(Propertys p) {
		return PhotoFieldsItem.buildFindResult(p.getListValue(getKey(), String.class));
	}

}
