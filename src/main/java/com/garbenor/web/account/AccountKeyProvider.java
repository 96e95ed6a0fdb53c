package com.garbenor.web.account;

import android.app.Activity;

/**
 * 网页请求所用登录信息的账号键：由打开页面的意图带上（extra "account_key"），没有时为空串。
 */
public class AccountKeyProvider {

	public static final String EXTRA_ACCOUNT_KEY = "account_key";

	public static String getAccountKey(Activity activity){
		if(activity == null || activity.getIntent() == null){
			return "";
		}
		String key = activity.getIntent().getStringExtra(EXTRA_ACCOUNT_KEY);
		return key == null ? "" : key;
	}
}
