package com.garbenor.waiqing;

import com.garbenor.core.module.AppBaseListener;
import com.garbenor.waiqing.model.LoginResult;

/**
 * Called after the login answer was parsed.
 */
public interface LoginResultHandlePlugin extends AppBaseListener{
	/**
	 * Called after the result was stored and the function plugins were reloaded.
	 */
	public void onHandleLoginResult(LoginResult loginResult,boolean isAutoLogin);
}
