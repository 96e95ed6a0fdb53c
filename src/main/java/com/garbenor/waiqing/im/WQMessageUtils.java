package com.garbenor.waiqing.im;

import android.text.TextUtils;

import com.garbenor.im.XMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The data of function messages, kept in the message's ext string as JSON: the JSON the
 * server sent (body attribute "json"), and the apply item shown for apply messages.
 */
public class WQMessageUtils {

	private static final HashMap<String, Integer> sMapFunIdToTypeBase = new HashMap<String, Integer>();
	private static int sNextTypeBase = 1000;

	/**
	 * The first message type of a function; each function gets its own block of 100 types.
	 */
	public static synchronized int getFunMessageTypeBase(String funId) {
		Integer base = sMapFunIdToTypeBase.get(funId);
		if (base == null) {
			base = sNextTypeBase;
			sNextTypeBase += 100;
			sMapFunIdToTypeBase.put(funId, base);
		}
		return base;
	}

	/**
	 * Empty ext, or ext that is not valid JSON, reads as an empty object, so the next putExt
	 * replaces it.
	 */
	private static JSONObject getExt(XMessage msg) {
		String ext = msg.getExtString();
		if (!TextUtils.isEmpty(ext)) {
			try {
				return new JSONObject(ext);
			} catch (JSONException e) {
			}
		}
		return new JSONObject();
	}

	/**
	 * Reads, changes and writes back the whole ext string, so the other keys (json, apply) are
	 * kept.
	 */
	private static void putExt(XMessage msg, String key, Object value) {
		JSONObject ext = getExt(msg);
		try {
			ext.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msg.setExtString(ext.toString());
	}

	public static String getJson(XMessage msg) {
		return getExt(msg).optString("json", null);
	}

	public static void setJson(XMessage msg, String json) {
		putExt(msg, "json", json);
	}

	public static MessageApplyItem getMessageApplyItem(XMessage msg) {
		// null when no apply item was kept.
		JSONObject item = getExt(msg).optJSONObject("apply");
		return item == null ? null : new MessageApplyItem(item);
	}

	public static void setMessageApplyItem(XMessage msg, MessageApplyItem item) {
		try {
			putExt(msg, "apply", item.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id of the record a modify message tells of ("id" of its JSON).
	 */
	public static String getModifyId(XMessage msg) {
		String json = getJson(msg);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new JSONObject(json).optString("id", null);
		} catch (JSONException e) {
			return null;
		}
	}

	public static boolean isApplyAgreed(XMessage msg) {
		// A missing or unparseable JSON counts as not agreed.
		String json = getJson(msg);
		if (TextUtils.isEmpty(json)) {
			return false;
		}
		try {
			return new ApproveMessageJson(new JSONObject(json)).agree;
		} catch (JSONException e) {
			return false;
		}
	}
}
