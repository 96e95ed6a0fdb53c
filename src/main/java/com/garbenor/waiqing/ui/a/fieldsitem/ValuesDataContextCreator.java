package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;

/**
 * Takes one field's value out of a record (the key/values of a detail or a draft)
 */
public interface ValuesDataContextCreator {

	/**
	 * Builds this field's DataContext from the record's key/values.
	 */
	public DataContext createDataContext(Propertys propertys);
}
