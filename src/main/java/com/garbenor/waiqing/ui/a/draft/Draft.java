/*
 * Serializable draft that holds form values as string pairs and can rebuild an item of a given
 * class from them through a JSON object.
 */
package com.garbenor.waiqing.ui.a.draft;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class Draft extends IDObject{

	private static final long serialVersionUID = 1L;
	
	HashMap<String, String> mValues = new HashMap<String, String>();

	public Draft(String id,HashMap<String, String> map) {
		super(id);
		// The is_draft flag is written into the caller's map, and that same map is kept rather
		// than copied.
		map.put("is_draft", "1");
		mValues = map;
	}
	
	public HashMap<String, String> getValues(){
		return mValues;
	}
	
	public <T> T toItem(Class<T> cls){
		try{
			// Any build or parse failure is printed and yields null.
			return JsonParseUtils.buildObject(cls, WUtils.safePutMapToJsonObject(null, mValues));
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

}
