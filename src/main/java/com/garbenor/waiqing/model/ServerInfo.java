package com.garbenor.waiqing.model;

import android.text.TextUtils;

import com.garbenor.waiqing.WQSharedPreferenceDefine;

import org.json.JSONObject;

/**
 * The unit server information of the login answer: web address, IM server address and port, unit
 * id. Kept in the preference "server_info", so it can be read back after the process restarts.
 */
public class ServerInfo{

	private static final String Key = "server_info";

	public String url;
	public String imurl;
	public int im_port;
	public String com_id;

	/**
	 * optString and optInt turn missing keys into empty strings and port 0, never null.
	 */
	public ServerInfo(JSONObject json){
		url = json.optString("url");
		imurl = json.optString("imurl");
		im_port = json.optInt("im_port");
		com_id = json.optString("com_id");
	}

	public static void save(ServerInfo info){
		JSONObject jo = new JSONObject();
		try {
			jo.put("url", info.url);
			jo.put("imurl", info.imurl);
			jo.put("im_port", info.im_port);
			jo.put("com_id", info.com_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stored as JSON text, so read can rebuild it with the same constructor.
		WQSharedPreferenceDefine.setStringValue(Key, jo.toString());
	}

	/**
	 * null when never saved or when the content cannot be parsed.
	 */
	public static ServerInfo read(){
		// An empty stored value counts as never saved.
		String value = WQSharedPreferenceDefine.getStringValue(Key, null);
		if(TextUtils.isEmpty(value)){
			return null;
		}
		try {
			// A stored string that is not valid JSON is treated as if nothing were saved.
			return new ServerInfo(new JSONObject(value));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void delete(){
		WQSharedPreferenceDefine.remove(Key);
	}
}
