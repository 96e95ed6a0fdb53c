/*
 * Builds a DataContext from the IdAndName list stored under the configured key, using the combined
 * ids from IdAndName.getIds as the id and the combined names from IdAndName.getNames as the
 * display text.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.model.IdAndName;

import java.util.ArrayList;

public class IdAndNameListValuesDataContextCreator extends SimpleValuesDataContextCreator{

	public IdAndNameListValuesDataContextCreator(String key) {
		super(key);
	}
	
	@Override
	public DataContext createDataContext(Propertys propertys) {
		ArrayList<IdAndName> list = propertys.getListValue(getKey(), IdAndName.class);
		return new DataContext(IdAndName.getIds(list), IdAndName.getNames(list));
	}

}
