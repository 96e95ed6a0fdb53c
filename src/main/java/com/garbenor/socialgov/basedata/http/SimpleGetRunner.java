/*
 * Event runner that sends a GET to its configured URL, using the event's HashMap as request
 * parameters, and returns only the response's "basic_info" JSON object.
 */
package com.garbenor.socialgov.basedata.http;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleBaseRunner;

import java.util.HashMap;

public class SimpleGetRunner extends SimpleBaseRunner{
	
	public SimpleGetRunner(String url){
		super(url);
	}

	@Override
	public void onEventRun(Event event) throws Exception {
		event.addReturnParam(doGet(event, mUrl,new RequestParams(event.findParam(HashMap.class))).getJSONObject("basic_info"));
		event.setSuccess(true);
	}

}
