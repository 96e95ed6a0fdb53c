package com.garbenor.waiqing.http;

import android.os.Build;

import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.module.HttpLoginGetPlugin;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.Encrypter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.LoginParamPlugin;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.model.LoginResult;
import com.garbenor.waiqing.utils.WUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 外勤的登录（/index/login）：参数为账号、密码、是否自动登录（可带HashMap附加参数）。
 * 单位名取偏好"com_name"，密码用MD5加密后提交。
 * 成功后解析登录结果，非自动登录时初始化用户数据并登录IM。
 */
public class LoginRunner extends XHttpRunner{

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		String account = (String) event.getParamAtIndex(0);
		String pwd = (String) event.getParamAtIndex(1);
		Boolean isauto = event.findParam(Boolean.class);
		if(isauto == null){
			isauto = true;
		}
		HashMap<String, String> extra = event.findParam(HashMap.class);
		RequestParams params = extra == null ? new RequestParams() : new RequestParams(extra);
		params.add("com_name", WQSharedPreferenceDefine.getStringValue(WQSharedPreferenceDefine.KEY_CompanyName, ""));
		params.add("account", account);
		params.add("pwd", getEncrptPwd(pwd));
		params.add("phonemodel", SystemUtils.getPhoneModel() + ",android " + Build.VERSION.RELEASE);
		params.add("android_sdk_int", String.valueOf(Build.VERSION.SDK_INT));
		params.add("imsi", WUtils.getIMSI());
		params.add("is_auto", WUtils.booleanToHttpValue(isauto));
		params.add("is_root", WUtils.isRootAvailable(false) ? "1" : "0");
		for(LoginParamPlugin plugin : XApplication.getManagers(LoginParamPlugin.class)){
			plugin.onAddLoginParam(params, isauto);
		}

		JSONObject jsonObject = doPost(event, URLUtils.Login, params);
		String uid = jsonObject.getString("uid");
		LoginResult result = new LoginResult(jsonObject);

		WQSharedPreferenceDefine.setStringValue("httpuser", account);
		WQSharedPreferenceDefine.setStringValue("pwd", pwd);
		if(!isauto){
			IMKernel.getInstance().initialUserModule(uid);
		}
		for(HttpLoginGetPlugin plugin : XApplication.getManagers(HttpLoginGetPlugin.class)){
			plugin.onHttpLoginGet(isauto);
		}
		WQApplication.parseLoginResult(result, isauto);
		XApplication.getApplication().notifyHttpLogin(event, jsonObject);
		if(!isauto){
			IMKernel.login(uid, pwd);
		}
		event.addReturnParam(result);
		event.setSuccess(true);
	}

	/**
	 * 提交给服务端的密码：MD5。
	 */
	public static String getEncrptPwd(String pwd){
		return Encrypter.encryptByMD5(pwd);
	}
}
