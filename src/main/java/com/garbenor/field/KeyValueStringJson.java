/*
 * Adapts an org.json JSONObject to KeyValueString. Each getter calls the matching JSONObject
 * getter, and on a JSONException prints the stack trace and returns a fallback. That fallback is
 * "", 0 or false for the plain forms and the caller's value for the default forms. So a missing or
 * mistyped key gives the fallback instead of an exception, which means FieldUtils writes that
 * fallback into the field.
 */
package com.garbenor.field;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueStringJson implements KeyValueString{
	
	JSONObject mJsonObject;
	
	/**
	 * Keeps a reference to the given object, so later changes to it show up in reads.
	 */
	public KeyValueStringJson(JSONObject jsonObject){
		mJsonObject = jsonObject;
	}
	@Override
	public String getString(String key) {
		try {
			return mJsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	@Override
	public String getString(String key, String defaultValue) {
		try {
			return mJsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	@Override
	public int getInt(String key) {
		try {
			return mJsonObject.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	@Override
	public int getInt(String key, int defaultValue) {
		try {
			return mJsonObject.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	@Override
	public float getFloat(String key) {
		try {
			// Read as double and narrowed, so digits beyond float precision are lost.
			return (float) mJsonObject.getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0f;
	}
	@Override
	public float getFloat(String key, float defaultValue) {
		try {
			return (float) mJsonObject.getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	@Override
	public double getDouble(String key) {
		try {
			return mJsonObject.getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	@Override
	public double getDouble(String key, double defaultValue) {
		try {
			return mJsonObject.getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	@Override
	public long getLong(String key) {
		try {
			return mJsonObject.getLong(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	@Override
	public long getLong(String key, long defaultValue) {
		try {
			return mJsonObject.getLong(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	@Override
	public boolean getBoolean(String key) {
		try {
			return mJsonObject.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		try {
			return mJsonObject.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	@Override
	public <T> T getObject(String key) {
		// Tries a nested object first, then an array, and returns null if the key holds neither.
		// The unchecked cast means a wrong T fails in the caller.
		try {
			return (T) mJsonObject.getJSONObject(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			return (T) mJsonObject.getJSONArray(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
