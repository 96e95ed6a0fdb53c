package com.garbenor.waiqing;

import com.garbenor.utils.JsonParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A set of key/values, a JSONObject inside: holds a record the server returned as well as http
 * parameters to submit. Kept as a string, so it can be serialized into Intents and drafts.
 */
public class Propertys implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * transient: only mJsonString is serialized. After deserialization mJson is null, and json()
	 * rebuilds it from the string.
	 */
	private transient JSONObject mJson;
	private String mJsonString;

	public Propertys(){
		mJson = new JSONObject();
	}

	public Propertys(JSONObject json){
		mJson = json == null ? new JSONObject() : json;
	}

	public Propertys(Map<String, String> values){
		mJson = new JSONObject();
		if(values != null){
			for(Map.Entry<String, String> e : values.entrySet()){
				put(e.getKey(), e.getValue());
			}
		}
	}

	private JSONObject json(){
		if(mJson == null){
			try {
				// A string that cannot be parsed yields an empty set instead of an exception.
				mJson = mJsonString == null ? new JSONObject() : new JSONObject(mJsonString);
			} catch (Exception e) {
				mJson = new JSONObject();
			}
		}
		return mJson;
	}

	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException{
		// The string is refreshed from the live JSON just before writing, so changes made after
		// construction are kept.
		mJsonString = json().toString();
		out.defaultWriteObject();
	}

	public void put(String key,Object value){
		// org.json removes the key when value is null. It throws for a null key or a non-finite
		// number; such values are dropped and the trace is logged.
		try {
			json().put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts every key of json in; existing keys of the same name are overwritten.
	 */
	public void setValues(JSONObject json){
		if(json != null){
			Iterator<String> it = json.keys();
			while(it.hasNext()){
				String key = it.next();
				put(key, json.opt(key));
			}
		}
	}

	public void setValues(Propertys values){
		if(values != null){
			setValues(values.json());
		}
	}

	public void clear(){
		// The string is reset too, so a later json() can never rebuild the old values.
		mJson = new JSONObject();
		mJsonString = null;
	}

	public boolean hasValue(String key){
		// A JSON null counts as no value.
		return json().has(key) && !json().isNull(key);
	}

	/**
	 * null when the key is absent; numbers, booleans and the like come back as strings.
	 */
	public String getStringValue(String key){
		Object o = json().opt(key);
		if(o == null || o == JSONObject.NULL){
			return null;
		}
		return o.toString();
	}

	public boolean getBooleanValue(String key){
		Object o = json().opt(key);
		if(o instanceof Boolean){
			return (Boolean)o;
		}
		if(o == null || o == JSONObject.NULL){
			return false;
		}
		String s = o.toString();
		// Only "1" and "true" (any case) are true; "0", "yes" and every other string are false.
		return "1".equals(s) || "true".equalsIgnoreCase(s);
	}

	/**
	 * defaultValue when the key is absent.
	 */
	public boolean getBooleanValue(String key,boolean defaultValue){
		return hasValue(key) ? getBooleanValue(key) : defaultValue;
	}

	public int getIntValue(String key){
		// Numeric strings such as "12" are converted. The result is 0 when the key is absent or
		// cannot be converted.
		return json().optInt(key);
	}

	public long getLongValue(String key){
		return json().optLong(key);
	}

	public double getDoubleValue(String key){
		// The default is 0 here, rather than optDouble's NaN, when the key is absent.
		return json().optDouble(key, 0);
	}

	/**
	 * The value may be a JSONObject or its string form; null when it is neither.
	 */
	public JSONObject getJSONObject(String key){
		Object o = json().opt(key);
		if(o instanceof JSONObject){
			return (JSONObject)o;
		}
		if(o instanceof String){
			try {
				return new JSONObject((String)o);
			} catch (Exception e) {
			}
		}
		return null;
	}

	public JSONObject getJSONObject(){
		return json();
	}

	/**
	 * The value may be a JSONArray or its string form; null when it is neither.
	 */
	public JSONArray getJSONArray(String key){
		Object o = json().opt(key);
		if(o instanceof JSONArray){
			return (JSONArray)o;
		}
		if(o instanceof String){
			try {
				return new JSONArray((String)o);
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Parses the object under the key into cls; null when the key is absent.
	 */
	public <T> T getObject(String key,Class<T> cls){
		return JsonParseUtils.buildObject(cls, getJSONObject(key));
	}

	/**
	 * Parses the array under the key into a list of cls; an empty list when the key is absent.
	 */
	public <T> ArrayList<T> getListValue(String key,Class<T> cls){
		ArrayList<T> list = new ArrayList<T>();
		JSONArray ja = getJSONArray(key);
		if(ja != null){
			list.addAll(JsonParseUtils.parseArrays(ja, cls));
		}
		return list;
	}

	/**
	 * As http parameters: every value becomes a string, null values are left out.
	 */
	public HashMap<String, String> toMap(){
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> it = json().keys();
		while(it.hasNext()){
			String key = it.next();
			String value = getStringValue(key);
			if(value != null){
				map.put(key, value);
			}
		}
		return map;
	}
}
