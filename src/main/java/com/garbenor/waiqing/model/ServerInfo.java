package com.garbenor.waiqing.model;

import android.text.TextUtils;

import com.garbenor.waiqing.WQSharedPreferenceDefine;

import org.json.JSONObject;

/**
 * 登录返回的单位服务器信息：网页地址、IM服务器地址和端口、单位id。
 * 保存在偏好"server_info"里，进程重启后可读回。
 */
public class ServerInfo{

	private static final String Key = "server_info";

	public String url;
	public String imurl;
	public int im_port;
	public String com_id;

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
		WQSharedPreferenceDefine.setStringValue(Key, jo.toString());
	}

	/**
	 * 没有保存过或内容无法解析时返回null。
	 */
	public static ServerInfo read(){
		String value = WQSharedPreferenceDefine.getStringValue(Key, null);
		if(TextUtils.isEmpty(value)){
			return null;
		}
		try {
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
