package com.garbenor.waiqing;

import com.garbenor.core.module.AppBaseListener;
import com.loopj.android.http.RequestParams;

/**
 * 登录请求发出前，往参数里添加自己的值。
 */
public interface LoginParamPlugin extends AppBaseListener{
	public void onAddLoginParam(RequestParams params,boolean isAutoLogin);
}
