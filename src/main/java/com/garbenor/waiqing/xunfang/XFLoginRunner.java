/*
 * Performs the HTTP login as an event runner. onEventRun hashes the password, AES-encrypts and
 * Base64-encodes the account and password, adds device and plugin fields, and posts to the login
 * URL. It then stores the credentials, notifies plugins and the application, and returns a
 * LoginResult. onHandleXError handles server errors by error id. It either defers to the base
 * handler or logs out and opens a password-reset screen, the login screen with the error, or a new
 * login task. cacheparams and login_account carry the last request's values into that error
 * handling.
 */
package com.garbenor.waiqing.xunfang;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.android.exutil.AESUtils;
import com.loopj.android.http.RequestParams;
import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.core.module.HttpLoginGetPlugin;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.Encrypter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.LoginParamPlugin;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.WaiQingUmeng;
import com.garbenor.waiqing.model.LoginResult;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.watchdog.Watchdog;

import java.util.HashMap;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;

public class XFLoginRunner extends XHttpRunner{
	
	/**
	 * Static: reset to false on each error callback and set true only for error 11003.
	 */
	public static boolean Error_11003 = false;
	public static String Error_11003_str;
	public interface PwdEncrypter extends AppBaseListener{
		String onEncryptPwd(String pwd);
	}

	/**
	 * Holds the encrypted account, not the plain one. This is the value reported with login
	 * errors.
	 */
	private String login_account = "";
	private RequestParams cacheparams;
	@Override
	public void onEventRun(Event event) throws Exception {
		// The account and password come by position. isauto is found by type and becomes true when
		// absent, so a missing flag counts as automatic login.
		String account = (String) event.getParamAtIndex(0);
		String pwd = (String) event.getParamAtIndex(1);
		Boolean isauto = event.findParam(Boolean.class);
		// The password is hashed here, by a plugin or by MD5, and then AES-encrypted below. If AES
		// fails, the trace is printed and the hashed value is sent unencrypted.
		String encrptpwd = getEncrptPwd(pwd);
		
		if(isauto == null){
			isauto = true;
		}
		
		// Extra request fields come from any HashMap found among the event's parameters.
		RequestParams params = new RequestParams(event.findParam(HashMap.class));
		
		String enaccount = account;
		try {
			 enaccount = StringUtils.encodeBase64(AESUtils.encrypt(enaccount, "LOGIN_KEY_16BYTE".getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add("account", enaccount );
		login_account = enaccount;
		try {
			encrptpwd = StringUtils.encodeBase64(AESUtils.encrypt(encrptpwd, "LOGIN_KEY_16BYTE".getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add("pwd",encrptpwd);
		params.add("phonemodel", SystemUtils.getPhoneModel()+ ",android "+ Build.VERSION.RELEASE);
		params.add("android_sdk_int", String.valueOf(Build.VERSION.SDK_INT));
		params.add("imsi", WUtils.getIMSI());
		// Uses the raw event flag with true as the fallback, which matches the default given to
		// isauto above.
		params.add("is_auto", WUtils.booleanToHttpValue(event.findParam(Boolean.class),true));
		params.add("is_root", WUtils.isRootAvailable(false)?"1":"0");
		params.add("wd_ex_exist", WUtils.booleanToHttpValue(Watchdog.exist()));
		for(LoginParamPlugin plugin : XApplication.getManagers(LoginParamPlugin.class)){
			plugin.onAddLoginParam(params, isauto);
		}
		
		// Cached before the post so the error handler can read this request's encrypted account
		// and password.
		cacheparams = params;
		JSONObject jsonObject = doPost(event, URLUtils.Login, params);
		VedioLiveDebugLog.write("deviceuuid:"+params.getUrlParams("deviceuuid"));
		// getString throws when uid is missing. The exception leaves onEventRun before setSuccess,
		// and no credentials are saved.
		String uid = jsonObject.getString("uid");
		LoginResult result = new LoginResult(jsonObject);
		
		WQSharedPreferenceDefine.setStringValue("httpuser", account);
		WQSharedPreferenceDefine.setStringValue("pwd", pwd);
		// Manual logins set up the IM user module before the plugins run and log into IM after the
		// application is notified. Automatic logins skip both steps.
		if(!isauto){
			IMKernel.getInstance().initialUserModule(uid);
		}
		for(HttpLoginGetPlugin httpLoginGetPlugin : XApplication.getManagers(HttpLoginGetPlugin.class)){
			httpLoginGetPlugin.onHttpLoginGet(isauto);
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
	 * Uses only the first registered PwdEncrypter. If none exists or it returns an empty string,
	 * falls back to the MD5 of pwd.
	 */
	public static String getEncrptPwd(String pwd){
		String encrptpwd = null;
		// only the first registered encrypter is used
		for(PwdEncrypter e : XApplication.getManagers(PwdEncrypter.class)){
			encrptpwd = e.onEncryptPwd(pwd);
			break;
		}
		if(TextUtils.isEmpty(encrptpwd)){
			encrptpwd = Encrypter.encryptByMD5(pwd);
		}
		return encrptpwd;
	}
	@Override
	protected JSONObject onHandleHttpRet(Event event, String url,RequestParams param, String ret) throws Exception {
		VedioLiveDebugLog.write("LoginRunner:"+url + " ret:" + ret);
		return super.onHandleHttpRet(event, url, param, ret);
	}

	@Override
	protected void onHandleXError(JSONObject jsonObject) throws Exception {
		VedioLiveDebugLog.write("XFLoginRunner 。。。");
		// If login is not running and the response has no errorid, nothing further happens.
		Error_11003 = false;
		if(WQApplication.isLoginRunning()){
			super.onHandleXError(jsonObject);
		}else if(jsonObject.has("errorid")){
			String error = null;
			if(jsonObject.has("error")){
				error = jsonObject.getString("error");
			}
			String errorid = jsonObject.getString("errorid");
			// Ids 50000 and 30000 go to the base handler. Any other id logs the user out first.
			if("50000".equals(errorid) || 
					"30000".equals(errorid)){
				super.onHandleXError(jsonObject);
			}else{
				WQApplication.logout();
				if("10011".equals(errorid)){
					ToastManager.getInstance(XApplication.getApplication()).show(error);
					// The reset screen is loaded by class name on the main thread. If that class
					// cannot be found, the trace is printed and no screen opens.
					XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
						
						@Override
						public void run() {
							try {
								Intent intent = SystemUtils.createSingleTaskIntent(WQApplication.getApplication(), Class.forName("com.garbenor.socialgov.login.LoginSetPwdActivity"));
								intent.putExtra("account", cacheparams.getUrlParams("account"));
								intent.putExtra("oldpwd", cacheparams.getUrlParams("pwd"));

								WQApplication.getApplication().startActivity(intent);

							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}
					});
				}else if("11003".equals(errorid)){
					VedioLiveDebugLog.write("XFLoginRunner onHandleXError:"+jsonObject.toString());
					Error_11003 = true;
					final String errorStr = error;
					XApplication.getApplication().getMainThreadHandler().post(new Runnable() {

						@Override
						public void run() {
							Intent intent = SystemUtils.createSingleTaskIntent(WQApplication.getApplication(), WQApplication.getLoginClass());
							intent.putExtra("showerror", errorStr);
							WQApplication.getApplication().startActivity(intent);
						}
					});
				}else{
					ToastManager.getInstance(XApplication.getApplication()).show(error);
					XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
						@Override
						public void run() {
							WQApplication.launchLoginNewTask();
						}
					});
					// Analytics reporting is wrapped in a Throwable catch so that a failure there
					// cannot break the error handling.
					try {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("account", login_account);
						map.put("errorid", errorid);
						if(error != null)
						    map.put("error", error);
						WaiQingUmeng.onEvent(XApplication.getApplication(), "login_err", map);
					}catch (Throwable e){
						e.printStackTrace();
					}

				}
			}
		}
	}

}
