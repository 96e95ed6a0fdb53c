/*
 * Patrol point built from one JSON object. The id comes from its "id" field, then JsonParseUtils
 * fills the public fields from the same object.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonParseUtils;

import org.json.JSONObject;

public class XunGengPosition extends IDObject{

	public String address;
	public String number;
	public String name;
	public String dept_name;
	
	public double latitude;
	public double longitude;
	
	public XunGengPosition(JSONObject json){
		super(json.optString("id"));
		JsonParseUtils.parse(json, this);
	}
}
