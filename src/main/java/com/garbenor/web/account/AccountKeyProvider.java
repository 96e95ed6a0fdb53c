package com.garbenor.web.account;

import android.app.Activity;

/**
 * Account key of the login information web requests use: passed by the intent opening the screen
 * (extra "account_key"); an empty string when absent.
 */
public class AccountKeyProvider {

	public static final String EXTRA_ACCOUNT_KEY = "account_key";

	public static String getAccountKey(Activity activity){
		if(activity == null || activity.getIntent() == null){
			return "";
		}
		String key = activity.getIntent().getStringExtra(EXTRA_ACCOUNT_KEY);
		// Never null: a missing activity, intent or extra all give "".
		return key == null ? "" : key;
	}
}
