package com.garbenor.waiqing;

import com.garbenor.core.module.AppBaseListener;
import com.loopj.android.http.RequestParams;

/**
 * Adds its own values to the parameters before the login request is sent.
 */
public interface LoginParamPlugin extends AppBaseListener{
	/**
	 * params is the parameter set of the login request; anything put into it is sent with the
	 * login.
	 */
	public void onAddLoginParam(RequestParams params,boolean isAutoLogin);
}
