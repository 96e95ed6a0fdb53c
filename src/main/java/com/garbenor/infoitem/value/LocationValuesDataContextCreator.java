/*
 * Builds a field's DataContext from the JSON object stored under this creator's key. The object is
 * parsed as a SerializableLatLng, and its location fills the first two DataContext arguments while
 * the parsed object is the third.
 */
package com.garbenor.infoitem.value;

import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleValuesDataContextCreator;

public class LocationValuesDataContextCreator extends SimpleValuesDataContextCreator{

	public LocationValuesDataContextCreator(String key) {
		super(key);
	}
	
	@Override
	public DataContext createDataContext(Propertys property) {
		try{
			SerializableLatLng s = JsonParseUtils.buildObject(SerializableLatLng.class, property.getJSONObject(getKey()));
			return new DataContext(s.location, s.location, s);
		}catch (Exception e) {
			return super.createDataContext(property);
		}
	}
}
