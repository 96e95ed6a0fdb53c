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
 * 一组键值，内部是一个JSONObject：既装服务端返回的一条数据，也装要提交的http参数。
 * 保存为字符串，所以可以序列化进Intent和草稿。
 */
public class Propertys implements Serializable{

	private static final long serialVersionUID = 1L;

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
				mJson = mJsonString == null ? new JSONObject() : new JSONObject(mJsonString);
			} catch (Exception e) {
				mJson = new JSONObject();
			}
		}
		return mJson;
	}

	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException{
		mJsonString = json().toString();
		out.defaultWriteObject();
	}

	public void put(String key,Object value){
		try {
			json().put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把json里的每个键都放进来，已有的同名键被覆盖。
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
		mJson = new JSONObject();
		mJsonString = null;
	}

	public boolean hasValue(String key){
		return json().has(key) && !json().isNull(key);
	}

	/**
	 * 没有这个键时为null；数字、布尔值等按字符串返回。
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
		return "1".equals(s) || "true".equalsIgnoreCase(s);
	}

	/**
	 * 没有这个键时为defaultValue。
	 */
	public boolean getBooleanValue(String key,boolean defaultValue){
		return hasValue(key) ? getBooleanValue(key) : defaultValue;
	}

	public int getIntValue(String key){
		return json().optInt(key);
	}

	public long getLongValue(String key){
		return json().optLong(key);
	}

	public double getDoubleValue(String key){
		return json().optDouble(key, 0);
	}

	/**
	 * 值可以是JSONObject，也可以是它的字符串形式；都不是时为null。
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
	 * 值可以是JSONArray，也可以是它的字符串形式；都不是时为null。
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
	 * 把键下的对象解析成cls；没有这个键时为null。
	 */
	public <T> T getObject(String key,Class<T> cls){
		return JsonParseUtils.buildObject(cls, getJSONObject(key));
	}

	/**
	 * 把键下的数组解析成cls的列表；没有这个键时为空列表。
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
	 * 转成http参数：每个值都转成字符串，null值不放入。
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
