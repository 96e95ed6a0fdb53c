/*
 * Holds one festival row from the list response: JsonParseUtils fills the public fields from the
 * JSON object, which is also kept in dataJo.
 */
package com.garbenor.socialgov.publicity.festival;

import com.garbenor.utils.JsonParseUtils;

import org.json.JSONObject;

public class FestivalItem {
	
	public String id;
	public String name;
	public String nation;
	public String date_desc;
	public String location;
	public String pic;
	public JSONObject dataJo;
	
	public FestivalItem(JSONObject jo){
		JsonParseUtils.parse(jo, this);
		this.dataJo = jo;
	}
}
