/*
 * Answers an offline HTTP request from the local cache. It builds the cache id from the function
 * id and request parameters, reads the matching HttpCacheData from XDB and parses its stored JSON
 * text.
 */
package com.garbenor.waiqing.ui.offline;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.db.XDB;

import org.json.JSONObject;

public class HttpCacheDataOfflineHttpProvider implements OfflineHttpProvider{

	@Override
	public JSONObject onHandleEvent(String url, Event event, String funId,
			RequestParams params) throws Exception {
		String id = OfflineManager.buildHttpCacheDataId(funId, params);
		HttpCacheData cacheData = XDB.getInstance().readById(id, HttpCacheData.class, true);
		// When nothing is cached, the caller gets an empty JSON object rather than null.
		if(cacheData == null){
			return new JSONObject();
		}
		return new JSONObject(cacheData.mJson);
	}

}
