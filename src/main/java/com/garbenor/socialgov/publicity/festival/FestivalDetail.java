/*
 * Holds one festival's detail parsed from a JSON object. JsonParseUtils fills the public fields,
 * reading pics as a list of strings per its annotation, and the raw object stays in dataJo.
 */
package com.garbenor.socialgov.publicity.festival;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONObject;

public class FestivalDetail{
	
	public String id;
	public String name;
	public String nation;
	public String date_desc;
	public String location;
	public String desc;
	
	@JsonAnnotation(listItem = String.class)
	public List<String> pics;
	
	public JSONObject dataJo;
	
	public FestivalDetail(JSONObject jo){
		JsonParseUtils.parse(jo, this);
		this.dataJo = jo;
	}
}
