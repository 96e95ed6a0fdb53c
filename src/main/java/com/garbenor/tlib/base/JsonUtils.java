package com.garbenor.tlib.base;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 小工具。
 */
public class JsonUtils {

	/**
	 * 文字是 JSON 对象时返回它，否则（含空串、null）返回 null。
	 */
	public static JSONObject toJsonObject(String text){
		if(TextUtils.isEmpty(text)){
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
