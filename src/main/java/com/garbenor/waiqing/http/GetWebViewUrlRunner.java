package com.garbenor.waiqing.http;

import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.waiqing.URLUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 取带登录凭证的网页地址（/web/manage/login）：参数为网页地址（完整地址或服务器上的路径），
 * 可带HashMap的附加参数；返回可直接加载的地址。
 */
public class GetWebViewUrlRunner extends XHttpRunner{

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		String url = event.findParam(String.class);
		HashMap<String, String> values = event.findParam(HashMap.class);
		RequestParams params = values == null ? new RequestParams() : new RequestParams(values);
		params.put("url", url);
		JSONObject json = doPost(event, URLUtils.WebLogin, params);
		event.addReturnParam(json.optString("url", url));
		event.setSuccess(true);
	}
}
