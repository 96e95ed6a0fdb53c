/*
 * Singleton that stores login JSON per account key in shared preferences under "login_json_<key>"
 * and feeds its fields into HTTP requests. For each request event, onAddHttpParams reads the
 * current account's JSON, tags the event with base_url and adds ses_token, com_id and uid.
 * onInterceptAddCommonParams then reads that tag to prefix relative URLs, so it depends on the
 * first call having run for the same event. It also keeps a static registry of FunctionInfo by id.
 */
package com.garbenor.web;

import android.text.TextUtils;

import com.garbenor.core.ActivityLaunchManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.Keep;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.HttpCommonParamsIntercepter;
import com.garbenor.web.function.FunctionInfo;
import com.garbenor.web.account.AccountKeyProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class WebManager implements HttpCommonParamsIntercepter,WebCommonParamProvider {
	
	/**
	 * Created on the first add; getWebFunCommonHttpParamProviders returns an empty list until
	 * then.
	 */
	private List<WebCommonParamProvider> mWebFunCommonHttpParamProviders;
	/**
	 * Built when the class loads, so the constructor's registrations run at that moment.
	 */
	private static WebManager instance = new WebManager();
	/**
	 * Static, so it is shared by every instance, and a repeated funId replaces the earlier entry.
	 */
	private static HashMap<String, FunctionInfo> mMapIdToFunctionInfo = new HashMap<String, FunctionInfo>();
	
	public static void Login(String accountKey, JSONObject loginJSON) {
		getInstance().login(accountKey, loginJSON);
	}
	
	/**
	 * For userKey "abc" this gives "login_json_abc".
	 */
	public static String formatLoginKey(String userKey) {
		return String.format("%s_%s", "login_json",userKey);
	}
	
	/**
	 * Registers with the application and the launch manager, and adds itself as the first
	 * parameter provider.
	 */
	public WebManager() {
		XApplication.addManager(this);
		ActivityLaunchManager.getInstance().registerLaunchIntercepter2(new LaunchInterceptor());
		addWebFunCommonHttpParamProvider(this);
	}
	
	public static WebManager getInstance() {
		return instance;
	}
	
	private void login(String key,String loginJSON) {
		SharedPreferenceDefine.setStringValue(formatLoginKey(key), loginJSON);
	}

	/**
	 * No duplicate check is made, so adding the same provider twice lists it twice.
	 */
	public void addWebFunCommonHttpParamProvider(WebCommonParamProvider paramProvider){
		if(mWebFunCommonHttpParamProviders == null){
			mWebFunCommonHttpParamProviders = new ArrayList<WebCommonParamProvider>();
		}
		mWebFunCommonHttpParamProviders.add(paramProvider);
	}
	
	public FunctionInfo getFunctionInfo(String funId) {
		return mMapIdToFunctionInfo.get(funId);
	}
	
	/**
	 * Never returns null: a missing, empty or malformed entry all give an empty JSONObject.
	 */
	public JSONObject getLoginJSON(String key) {
		String loginString = SharedPreferenceDefine.getStringValue(formatLoginKey(key), "");
		if(!TextUtils.isEmpty(loginString)) {
			try {
				return new JSONObject(loginString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}
	
	/**
	 * Returns the stored list itself, so callers see later additions.
	 */
	public List<WebCommonParamProvider> getWebFunCommonHttpParamProviders() {
		if(mWebFunCommonHttpParamProviders != null){
			return mWebFunCommonHttpParamProviders;
		}
		return Collections.emptyList();
	}
	
	/**
	 * A null loginJSON leaves the stored value unchanged.
	 */
	public void login(String key, JSONObject loginJSON) {
		if(loginJSON != null) {
			login(key, loginJSON.toString());
		}
	}
	
	@Override
	public void onAddHttpParams(BaseActivity context, Event event, HashMap<String, String> mapParams) {
		JSONObject loginJSON = getLoginJSON(AccountKeyProvider.getAccountKey(context));
		event.addTag("url",loginJSON.optString("base_url"));
		
		String ses_token = loginJSON.optString("ses_token");
		if(!TextUtils.isEmpty(ses_token)) {
			mapParams.put("ses_token", ses_token);
		}
		String com_id = loginJSON.optString("com_id");
		if(!TextUtils.isEmpty(com_id)) {
			mapParams.put("com_id", com_id);
		}
		String uid = loginJSON.optString("uid");
		if(!TextUtils.isEmpty(uid)) {
			mapParams.put("uid", uid);
		}
	}
	
	/**
	 * A URL not starting with "http" gets the tagged base prepended, so base "B" with "/list"
	 * gives "B/list". An empty or missing base leaves the URL as it is.
	 */
	@Override
	public String onInterceptAddCommonParams(Event event, String url,
			com.loopj.android.http.RequestParams params) {
		if(!url.startsWith("http")){
			String baseurl = (String) event.getTag("url");
			if(!TextUtils.isEmpty(baseurl)){
				url = baseurl + url;
			}
		}
		return url;
	}
	
	public void registerFunctionInfo(FunctionInfo functionInfo) {
		mMapIdToFunctionInfo.put(functionInfo.funId, functionInfo);
	}
	
}
