/*
 * Reads a JSON array under the configured key and joins each element's id field and name field
 * into two comma-separated strings for one DataContext. The field names default to "id" and
 * "name".
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdNamesValuesDataContextCreator extends SimpleValuesDataContextCreator{

	private String mIdKey;
	private String mNameKey;
	
	public IdNamesValuesDataContextCreator(String key) {
		this(key,"id","name");
	}

	public IdNamesValuesDataContextCreator(String key,String id_key,String name_key) {
		super(key);
		mIdKey = id_key;
		mNameKey = name_key;
	}
	
	@Override
	public DataContext createDataContext(Propertys propertys) {
		JSONArray array = propertys.getJSONArray(getKey());
		if(array != null){
			int length = array.length();
			StringBuffer sbId = new StringBuffer();
			StringBuffer sbName = new StringBuffer();
			try{
				for(int i = 0;i < length;i++){
					JSONObject json = array.getJSONObject(i);
					sbId.append(json.getString(mIdKey)).append(",");
					sbName.append(json.getString(mNameKey)).append(",");
				}
				// Drops the trailing comma: [{id:1,name:A},{id:2,name:B}] gives "1,2" and "A,B".
				// An empty array leaves the buffer empty and falls through to null.
				if(sbId.length() > 0){
					return new DataContext(sbId.substring(0, sbId.length() - 1), sbName.substring(0, sbName.length() - 1));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
}
