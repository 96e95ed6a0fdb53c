package com.garbenor.waiqing;

import android.text.TextUtils;

import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.im.IMLoginInfo;
import com.garbenor.utils.SystemUtils;

import org.json.JSONObject;

/**
 * Debug setting: in a debug build the preference "test_im_login" can hold an IM login
 * ({"user","pwd","server","ip","port"}) used instead of the IM address the server gives.
 */
public class TestManager {

	private static TestManager instance;

	public static synchronized TestManager getInstance(){
		if(instance == null){
			instance = new TestManager();
		}
		return instance;
	}

	private TestManager(){
	}

	/**
	 * null in a release build or when not set.
	 */
	public IMLoginInfo getTestIMLoginInfo(){
		// Release builds never read the preference.
		if(!SystemUtils.isDebug()){
			return null;
		}
		String value = SharedPreferenceDefine.getStringValue("test_im_login", null);
		if(TextUtils.isEmpty(value)){
			return null;
		}
		try {
			JSONObject jo = new JSONObject(value);
			// All five fields are required. A missing field or a non-int port throws, and null is
			// returned.
			return new IMLoginInfo(jo.getString("user"), jo.getString("pwd"), 
					jo.getString("server"), jo.getString("ip"), jo.getInt("port"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
