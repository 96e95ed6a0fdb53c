package com.garbenor.core.http;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.module.AppBaseListener;

/**
 * A manager that adds the values every request carries; it returns the url to use.
 */
public interface HttpCommonParamsIntercepter extends AppBaseListener{
	/**
	 * Gets the url returned by the previous intercepter. An exception fails the request before it
	 * is sent.
	 */
	public String onInterceptAddCommonParams(Event event,String url,RequestParams params) throws Exception;
}
