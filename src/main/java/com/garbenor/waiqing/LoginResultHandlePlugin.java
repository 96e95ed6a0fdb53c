package com.garbenor.waiqing;

import com.garbenor.core.module.AppBaseListener;
import com.garbenor.waiqing.model.LoginResult;

/**
 * 登录返回解析后被调用。
 */
public interface LoginResultHandlePlugin extends AppBaseListener{
	public void onHandleLoginResult(LoginResult loginResult,boolean isAutoLogin);
}
