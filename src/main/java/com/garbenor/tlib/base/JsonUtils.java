package com.garbenor.tlib.base;

import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONObject;

/**
 * JSON 小工具。
 */
public class JsonUtils {

	/**
	 * 文字是 JSON 对象时返回它，否则（含空串、null）返回 null。
	 */
	public static JSONObject toJsonObject(String text){
		return WUtils.safeToJsonObject(text);
	}
}
