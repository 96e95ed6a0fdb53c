/*
 * Builds the fixed choice lists used by form fields, each an array of {"id","name"} objects. It
 * also maps a raw code to the single matching entry, so that CustomFieldUtil can store the entry
 * as "data" and the list as "option_data". Every call builds new objects, so a caller may change
 * them without affecting later calls.
 */
package com.garbenor.socialgov.basedata.http;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONS {

	public static JSONArray getYesNoArray() throws JSONException{
		JSONArray array = new JSONArray();
		JSONObject json = new JSONObject();
		json.put("id", "0");
		json.put("name", "否");
		array.put(json);
		json = new JSONObject();
		json.put("id", "1");
		json.put("name", "是");
		array.put(json);
		return array;
	}
	
	/**
	 * An empty or null flag, or "0", gives the no entry with id "0". Any other text, such as "2",
	 * gives the yes entry with id "1".
	 */
	public static JSONObject mapYesNoJson(String flag) throws JSONException{
		JSONObject json = new JSONObject();
		if(TextUtils.isEmpty(flag) || "0".equals(flag)){
			json.put("id", "0");
			json.put("name", "否");
		}else{
			json.put("id", "1");
			json.put("name", "是");
		}
		return json;
	}
	
	public static JSONArray getSexArray() throws JSONException{
		JSONArray array = new JSONArray();
		JSONObject json = new JSONObject();
		json.put("id", "1");
		json.put("name", "男");
		array.put(json);
		json = new JSONObject();
		json.put("id", "2");
		json.put("name", "女");
		array.put(json);
		return array;
	}
	
	/**
	 * The default is the first entry: an empty flag gives id "1", and any value other than "1"
	 * gives id "2".
	 */
	public static JSONObject mapSexJson(String flag) throws JSONException{
		JSONObject json = new JSONObject();
		if(TextUtils.isEmpty(flag) || "1".equals(flag)){
			json.put("id", "1");
			json.put("name", "男");
		}else{
			json.put("id", "2");
			json.put("name", "女");
		}
		return json;
	}
	
	/**
	 * Lists id "1" before id "0", so the order of these choices differs from getYesNoArray.
	 */
	public static JSONArray getStatusArray() throws JSONException{
		JSONArray array = new JSONArray();
		JSONObject json = new JSONObject();
		json.put("id", "1");
		json.put("name", "注销");
		array.put(json);
		json = new JSONObject();
		json.put("id", "0");
		json.put("name", "正常");
		array.put(json);
		return array;
	}
	
	/**
	 * An empty flag or "1" gives the entry with id "1", and any other value gives id "0", so a
	 * missing status shows as the "1" entry.
	 */
	public static JSONObject mapStatusJson(String flag) throws JSONException{
		JSONObject json = new JSONObject();
		if(TextUtils.isEmpty(flag) || "1".equals(flag)){
			json.put("id", "1");
			json.put("name", "注销");
		}else{
			json.put("id", "0");
			json.put("name", "正常");
		}
		return json;
	}
	
	/**
	 * Role choices for ObtainAddUserNoPublicFileds; each id is a key that typeName handles.
	 */
	public static JSONArray getUserTypes() throws JSONException{
		JSONArray array = new JSONArray();
		JSONObject json = new JSONObject();
		json.put("id", "info_legal_represent");
		json.put("name", "法定代表人");
		array.put(json);
		json = new JSONObject();
		json.put("id", "info_defend");
		json.put("name", "保卫负责人");
		array.put(json);
		json = new JSONObject();
		json.put("id", "info_chairman");
		json.put("name", "董事长");
		array.put(json);
		json = new JSONObject();
		json.put("id", "info_manager");
		json.put("name", "总经理");
		array.put(json);
		return array;
	}
	
	/**
	 * Turns a role id into its display name for the runners' translate methods. An unknown or null
	 * key gives "".
	 */
	public static String typeName(String key){
		if("info_legal_represent".equals(key)){
			return "法定代表人";
		}else if("info_defend".equals(key)){
			return "保卫负责人";
		}else if("info_chairman".equals(key)){
			return "董事长";
		}else if("info_manager".equals(key)){
			return "总经理";
		}else if("info_principal".equals(key)){
			return "校长";
		}else if("info_charge".equals(key)){
			return "分管安全保卫责任人";
		}else if("info_security".equals(key)){
			return "安全保卫责任人";
		}else if("info_public_security".equals(key)){
			return "治安负责人";
		}else if("info_legal_represent".equals(key)){
			return "法定代表人";
		}else if("info_defend".equals(key)){
			return "保卫负责人";
		}else{
			return "";
		}
		
	}
	
	/**
	 * Role choices for ObtainAddUserSchoolFileds.
	 */
	public static JSONArray getUserTypes2() throws JSONException{
		JSONArray array = new JSONArray();
		JSONObject json = new JSONObject();
		json.put("id", "info_principal");
		json.put("name", "校长");
		array.put(json);
		json = new JSONObject();
		json.put("id", "info_charge");
		json.put("name", "分管安全保卫责任人");
		array.put(json);
		json = new JSONObject();
		json.put("id", "info_security");
		json.put("name", "安全保卫责任人");
		array.put(json);
		json = new JSONObject();
		json.put("id", "info_public_security");
		json.put("name", "治安负责人");
		array.put(json);
		return array;
	}
	
	/**
	 * Role choices for ObtainAddUserSocialFileds, a subset of getUserTypes.
	 */
	public static JSONArray getUserTypes3() throws JSONException{
		JSONArray array = new JSONArray();
		JSONObject json = new JSONObject();
		json.put("id", "info_legal_represent");
		json.put("name", "法定代表人");
		array.put(json);
		json = new JSONObject();
		json.put("id", "info_defend");
		json.put("name", "保卫负责人");
		array.put(json);
		return array;
	}
}
