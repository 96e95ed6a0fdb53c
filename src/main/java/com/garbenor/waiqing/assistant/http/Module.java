/*
 * Holds one module record from JSON: id and name go to NameObject via optString, then
 * JsonParseUtils.parse receives the object with this instance.
 */
package com.garbenor.waiqing.assistant.http;

import com.garbenor.core.NameObject;
import com.garbenor.utils.JsonParseUtils;

import org.json.JSONObject;

public class Module extends NameObject{

	private static final long serialVersionUID = 1L;
	
	public String name_complete;
	public String icon;
	public String icon_h;
	public String is_free;
	
	public Module(JSONObject object){
		super(object.optString("id"));
		setName(object.optString("name"));
		JsonParseUtils.parse(object, this);
	}
	
}
