package com.garbenor.waiqing;

import android.text.TextUtils;

import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.im.IMLoginInfo;
import com.garbenor.utils.SystemUtils;

import org.json.JSONObject;

/**
 * 调试用的设置：调试版本里可以在偏好"test_im_login"里放一个IM登录
 * （{"user","pwd","server","ip","port"}），代替服务端给的IM地址。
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
	 * 非调试版本或没有设置时为null。
	 */
	public IMLoginInfo getTestIMLoginInfo(){
		if(!SystemUtils.isDebug()){
			return null;
		}
		String value = SharedPreferenceDefine.getStringValue("test_im_login", null);
		if(TextUtils.isEmpty(value)){
			return null;
		}
		try {
			JSONObject jo = new JSONObject(value);
			return new IMLoginInfo(jo.getString("user"), jo.getString("pwd"), 
					jo.getString("server"), jo.getString("ip"), jo.getInt("port"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
