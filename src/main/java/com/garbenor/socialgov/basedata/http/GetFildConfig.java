/*
 * Posts an empty parameter set to the request named by the event's string code, returns the JSON
 * reply as the event's result and marks the event successful.
 */
package com.garbenor.socialgov.basedata.http;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;

import org.json.JSONObject;

public class GetFildConfig extends XHttpRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		
		RequestParams params = new RequestParams();
		String tranc = event.getStringCode();
		JSONObject json = doPost(event, tranc, params);
		event.addReturnParam(json);
		event.setSuccess(true);
		
	}

}
