package com.garbenor.core.http;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.module.AppBaseListener;

import org.json.JSONObject;

/**
 * A manager told about every response that parsed as JSON.
 */
public interface HttpResultHandler extends AppBaseListener{
	/**
	 * Called before the errorid check, so error answers reach it too.
	 */
	public void onHandleHttpResult(Event event,String url,RequestParams params,String response,JSONObject jsonBody);
}
