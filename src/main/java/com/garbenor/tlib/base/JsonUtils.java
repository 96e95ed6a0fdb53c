package com.garbenor.tlib.base;

import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONObject;

/**
 * Small JSON helpers.
 */
public class JsonUtils {

	/**
	 * The JSON object when the text is one, else an empty one (empty string and null included).
	 */
	public static JSONObject toJsonObject(String text){
		return WUtils.safeToJsonObject(text);
	}
}
