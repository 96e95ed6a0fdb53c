/*
 * Holds one person's entry as plain string fields, filled either from a map keyed by form field
 * ids or from a JSON object that uses other key names, and turned back into JSON by returnJson.
 * load stores that JSON text in a Propertys under the person's user_type. getSelectType wraps the
 * type id and a caller-translated name as a one-entry select list.
 */
package com.garbenor.socialgov.basedata;

import com.garbenor.core.IDObject;
import com.garbenor.waiqing.Propertys;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends IDObject{

	public String user_type;
	public String user_name;
	public String user_idcode;
	public String certificate_type;
	public String certificate_idcode;
	public String user_phone;
	public String number;//数量
	
	public UserInfo(String id) {
		super(id);
	}

	/**
	 * Keys are form field ids; a missing key leaves the field null. certificate_type comes from
	 * "papers_type", the same id the activities show and hide.
	 */
	public void loadValue(HashMap<String, String> values){
		user_type = values.get("user_type");
		user_name = values.get("user_name");
		user_idcode = values.get("user_idcode");
		certificate_type = values.get("papers_type");
		certificate_idcode = values.get("certificate_idcode");
		user_phone = values.get("user_phone");
		number = values.get("number");
	}
	
	/**
	 * JSON keys differ from the form ids (name, id_num, papers_num, link_phone); optString gives
	 * an empty string, not null, for a missing key.
	 */
	public void loadValue(JSONObject jo){
		user_type = jo.optString("user_type");
		user_name = jo.optString("name");
		user_idcode = jo.optString("id_num");
		certificate_type = jo.optString("papers_type");
		certificate_idcode = jo.optString("papers_num");
		user_phone = jo.optString("link_phone");
		number = jo.optString("number");
	}
	
	/**
	 * user_type is not written here; load uses it as the key instead. The count goes out under
	 * "people_num", while both loadValue methods read "number".
	 */
	public JSONObject returnJson()throws JSONException{
		JSONObject jo = new JSONObject();
		jo.put("name", user_name);
		jo.put("id_num", user_idcode);
		jo.put("papers_type", certificate_type);
		jo.put("papers_num", certificate_idcode);
		jo.put("link_phone", user_phone);
		jo.put("people_num", number);
		return jo;
	}
	
	/**
	 * On a JSONException the trace is printed and nothing is put into p.
	 */
	public void load(Propertys p){
		try {
			p.put(user_type, returnJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Always a one-element array of {id, name}, where name is whatever the translator returns for
	 * user_type.
	 */
	public JSONArray getSelectType(TypeTranslate translate)throws JSONException{
		JSONArray ja = new JSONArray();
		JSONObject jo = new JSONObject();
		jo.put("id", user_type);
		jo.put("name", translate.translate(user_type));
		ja.put(jo);
		return ja;
	}
	
	/**
	 * Supplied by the caller to map a type id to its display name.
	 */
	public interface TypeTranslate{
		public String translate(String typeId);
	}
	
	@Override
	public String toString() {
		return super.toString()+"[user_type:"+user_type+",user_name:"+user_name+"]";
	}
}
