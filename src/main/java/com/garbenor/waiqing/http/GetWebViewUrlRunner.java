package com.garbenor.waiqing.http;

import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.waiqing.URLUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Gets a web address carrying the login credentials (/web/manage/login): the parameter is the web
 * address (a full address or a path on the server), optionally with a HashMap of extra parameters;
 * returns an address that can be loaded as it is.
 */
public class GetWebViewUrlRunner extends XHttpRunner{

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRun(Event event) throws Exception {
		String url = event.findParam(String.class);
		// The extra parameters are optional; the "url" put next replaces any "url" key the map
		// holds.
		HashMap<String, String> values = event.findParam(HashMap.class);
		RequestParams params = values == null ? new RequestParams() : new RequestParams(values);
		params.put("url", url);
		JSONObject json = doPost(event, URLUtils.WebLogin, params);
		// When the answer has no "url", the address passed in is returned unchanged.
		event.addReturnParam(json.optString("url", url));
		event.setSuccess(true);
	}
}
