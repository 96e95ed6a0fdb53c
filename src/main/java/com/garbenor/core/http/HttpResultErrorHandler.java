package com.garbenor.core.http;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.module.AppBaseListener;

/**
 * A manager told about every response the server gave that is an error: a failed status, a body
 * that is not JSON, or an error JSON.
 */
public interface HttpResultErrorHandler extends AppBaseListener{
	/**
	 * ex is the exception about to fail the event. response is "" when the server sent no body.
	 */
	public void onHandleHttpResultError(Event event,String url,RequestParams params,String response,Exception ex);
}
