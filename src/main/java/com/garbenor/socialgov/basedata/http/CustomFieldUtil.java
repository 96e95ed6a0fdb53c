/*
 * Fills CustomField objects from a server JSON record for display in a form. Each loader reads the
 * value stored under the field's name, stores it in mPropertys under "data" and as a string
 * through setData, and returns the same field. The choice loaders wrap the entry mapped by JSONS
 * in a one-element array and attach the full list as "option_data". A null record leaves the value
 * unset, and JSON errors are printed rather than thrown.
 */
package com.garbenor.socialgov.basedata.http;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldUtil {

	/**
	 * Parsing uses the device's default time zone, so the same date string can give different
	 * seconds on different devices.
	 */
	private static SimpleDateFormat YMD = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * isNull is true both for a missing key and for a JSON null, so either case gives "" rather
	 * than the text "null".
	 */
	private static String optString(JSONObject json , String key){
		return json.isNull(key)? "":json.optString(key, "");
	}
	
	public static CustomField loadValueString(CustomField filed,JSONObject json){
		if(json == null){
			return filed;
		}
		// Only fields with id "time" are converted to epoch seconds; every other id keeps the raw
		// string.
		if(filed.getId().equals("time")){
			return loadValueTimeString(filed, json);
		}else{
			filed.mPropertys.put("data", optString(json,filed.name));
			filed.setData(optString(json, filed.name));
			return filed;
		}
	}
	
	// Converts a yyyy-MM-dd value into seconds since the epoch
	private static CustomField loadValueTimeString(CustomField filed,JSONObject json){
		if(json == null){
			return filed;
		}
		String temp = json.optString(filed.name, "");
		try {
			Date d = YMD.parse(temp);
			// A date before the epoch gives negative milliseconds, which are clamped to "0". A
			// parse failure, including an empty value, leaves the field's data unchanged.
			long time = Math.max(0, d.getTime());
			temp = String.valueOf(time / 1000);
			filed.mPropertys.put("data", temp);
			filed.setData(temp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return filed;
	}
	
	public static CustomField loadValueLocation(CustomField filed,JSONObject json){
		if(json == null){
			return filed;
		}
		// lat and lng come from fixed keys of the record, not from keys built from the field name.
		// mPropertys gets the object itself and setData gets its JSON text.
		JSONObject location = new JSONObject();
		try {
			location.put("location", json.optString(filed.name,""));
			location.put("lat", json.optString("lat",""));
			location.put("lng", json.optString("lng",""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		filed.mPropertys.put("data", location);
		filed.setData(location.toString());
		return filed;
	}
	
	public static CustomField loadValueJsonObj(CustomField filed,JSONObject json,JSONObject optionConfig){
		JSONArray option = null;
		if(optionConfig != null){
			try {
				// A missing or non-array entry throws and is printed, and option stays null, so no
				// "option_data" is attached.
				option = optionConfig.getJSONArray(filed.name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loadValueJsonObj(filed, json, option);
	}
	
	public static CustomField loadValueJsonObj(CustomField filed,JSONObject json,JSONArray optionConfig){
		if(json != null){
			try {
				JSONArray data = json.getJSONArray(filed.name);
				// An empty array keeps the earlier data. A missing key or a non-array value throws
				// and is caught, with the same effect.
				if(data.length() >= 1){
					filed.mPropertys.put("data", data);
					filed.setData(data.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(optionConfig != null){
			filed.mPropertys.put("option_data", optionConfig);
		}
		return filed;
	}
	
	public static CustomField loadValueYesNo(CustomField filed,JSONObject json){
		if(json != null){
			try {
				JSONArray nison = new JSONArray();
				// Any non-empty value other than "0" maps to yes; a missing key maps to no.
				nison.put(JSONS.mapYesNoJson(json.optString(filed.name)));
				filed.mPropertys.put("data", nison);
				filed.setData(nison.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			filed.mPropertys.put("option_data", JSONS.getYesNoArray());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return filed;
	}
	
	public static CustomField loadValueGender(CustomField filed,JSONObject json){
		if(json != null){
			try {
				JSONArray data = new JSONArray();
				JSONObject sex = JSONS.mapSexJson( json.optString(filed.name));
				data.put(sex);
				filed.mPropertys.put("data", data);
				filed.setData(data.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			filed.mPropertys.put("option_data", JSONS.getSexArray());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return filed;
	}
	
	public static CustomField loadValueStatus(CustomField filed,JSONObject json){
		if(json != null){
			try {
				JSONArray data = new JSONArray();
				JSONObject sex = JSONS.mapStatusJson( json.optString(filed.name));
				data.put(sex);
				filed.mPropertys.put("data", data);
				filed.setData(data.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			filed.mPropertys.put("option_data", JSONS.getStatusArray());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return filed;
	}
	
	/**
	 * Appends two fields in order: a yes/no "hide_select" sent under httpKey plus "_flag", then a
	 * "hide_number" sent under httpKey. Both read one record value: with httpKey "k" and
	 * {"k":"3"}, the flag is yes and the number is "3". A missing key defaults to "0", which gives
	 * no.
	 */
	public static void bindYesNoHide(List<CustomField> fileds,String key,boolean hideCheck,String hideNumberKey,boolean canHideNumberEmpty,String httpKey,JSONObject json) throws JSONException{
		JSONArray data = null;
		CustomFieldBuilder builder = new CustomFieldBuilder("hide_select")
		.setHttpKey(httpKey+"_flag").setAlias(key).setCanEmpty(hideCheck)
		.setSubType("sub_string").setOption(JSONS.getYesNoArray());
		if(json != null){
			String nison = json.optString(httpKey,"0");
			data = new JSONArray();
			data.put(JSONS.mapYesNoJson(nison));
			builder.setList("data", data);
		}
		CustomField filed = builder.build();
		if(data != null){
			filed.setData(data.toString());
		}
		fileds.add(filed);
		filed =new CustomFieldBuilder("hide_number")
			 .setHttpKey(httpKey).setAlias(hideNumberKey).setCanEmpty(canHideNumberEmpty)
			 .build();
		filed = loadValueString(filed, json);
		fileds.add(filed);
	}
	
	/**
	 * Builds one person object for each entry of types, in order. The array is stored under "data`
	 * without a call to setData.
	 */
	public static CustomField loadValueUsers(CustomField filed,String[] types,JSONObject json,JSONObject optionConfig) throws JSONException{
		if(json != null){
			JSONArray dat = new JSONArray();
			for(String key:types){
				create(key,json,dat);
			}
			filed.mPropertys.put("data", dat);
		}
		if(optionConfig != null){
			filed.mPropertys.put("config", optionConfig);
		}
		return filed;	
	}
	
	private static void create(String type,JSONObject json,JSONArray data) throws JSONException{
		// For type "defend", every key read has the form "info_defend_…" and user_type becomes
		// "info_defend". A record without that name adds nothing.
		if(!json.has("info_"+type+"_name") || json.isNull("info_"+type+"_name")) return;
		JSONObject user = new JSONObject();
		user.put("user_type", "info_"+type);
		user.put("name", optString(json, "info_"+type+"_name"));
		user.put("id_num", optString(json, "info_"+type+"_id_num"));
		if(json.has("info_"+type+"_papers_type")){
			String id = null;
			try {
				// Only the first entry's id is kept. An empty or non-array value throws and is
				// caught, and papers_type is left out.
				JSONArray papers = json.getJSONArray("info_"+type+"_papers_type");
				id = papers.getJSONObject(0).optString("id");
				user.put("papers_type",id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		user.put("papers_num", optString(json, "info_"+type+"_papers_num"));
		user.put("link_phone", optString(json, "info_"+type+"_link_phone"));
		user.put("number", optString(json, "info_"+type+"_people_num"));
		data.put(user);
	}
}
