/*
 * Adjusts the shared parameters of every outgoing HTTP request by the current role from
 * SApplication: the masses role drops com_name, a non-empty role fills in _user_type, and _source
 * is always set, while the URL comes back unchanged.
 */
package com.garbenor.socialgov.http;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.http.HttpCommonParamsIntercepter;
import com.garbenor.socialgov.SApplication;
import com.garbenor.socialgov.SocialManager;

public class SheHuiHttpParamPlugin implements HttpCommonParamsIntercepter{

	@Override
	public String onInterceptAddCommonParams(Event event, String url,
			RequestParams params) throws Exception {
		String role = SApplication.getRoleType();
		if(SocialManager.UserRole.masses.toString().equals(role)){
			params.remove("com_name");
		}
		if(!TextUtils.isEmpty(role) && TextUtils.isEmpty(params.getUrlParams("_user_type"))){
			//只在请求还没有用户类型时补上
			params.add("_user_type", role);
		}
		// put replaces any earlier _source value, whereas add above appends one.
		params.put("_source", "chuxiong");
		return url;
	}

}
