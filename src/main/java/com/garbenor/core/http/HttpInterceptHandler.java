package com.garbenor.core.http;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.module.AppBaseListener;

import org.json.JSONObject;

/**
 * A manager that may answer a request itself (e.g. from offline data); null lets the request go
 * to the server.
 */
public interface HttpInterceptHandler extends AppBaseListener{
	/**
	 * The first non-null answer is returned as is: no errorid check, no HttpResultHandler, no
	 * http_return_json.
	 */
	public JSONObject onInterceptHandleHttp(XHttpRunner httpRunner,Event event,String url,RequestParams params) throws Exception;
}
