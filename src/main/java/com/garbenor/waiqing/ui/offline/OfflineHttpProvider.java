package com.garbenor.waiqing.ui.offline;

import com.garbenor.core.Event;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Gives results in place of network requests in offline mode.
 */
public interface OfflineHttpProvider {

	/**
	 * The returned json stands in for the server's answer to url.
	 */
	public JSONObject onHandleEvent(String url,Event event,String funId,RequestParams params) throws Exception;
}
