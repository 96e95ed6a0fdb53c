/*
 * Holds one business record built from JSON: the required "id" key becomes the id, and getString
 * throws if it is missing. JsonParseUtils then fills the matching fields, and the same JSON is
 * also wrapped as Propertys.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.Propertys;

import org.json.JSONObject;

public class BusinessInfo extends IDObject{

	private static final long serialVersionUID = 1L;
	
	String fun_id;
	String type;
	String name;
	long time;
	Propertys propertys;
	
	public BusinessInfo(JSONObject json) throws Exception{
		super(json.getString("id"));
		JsonParseUtils.parse(json, this);
		
		propertys = new Propertys(json);
	}

	public String getFunId() {
		return fun_id;
	}

	public String getType() {
		return type;
	}

	public Propertys getPropertys() {
		return propertys;
	}
	
}
