package com.garbenor.waiqing.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.HttpInterceptHandler;
import com.garbenor.core.http.HttpResultHandler;
import com.garbenor.core.http.XHttpRunner;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Cache of request results (in the process): keeps the json of successful answers by address and
 * parameters. Registered events use the cache by their CacheType; a request with a
 * HttpCacheProtocol parameter uses the cache when there is one.
 */
public class HttpCacheManager implements HttpInterceptHandler,HttpResultHandler{

	public static enum CacheType{
		/**
		 * Returns the cache when there is no network.
		 */
		ReturnCacheWhenNoNetwork,
		/**
		 * Asks once only and uses the cache after that.
		 */
		RequestOnece
	}

	private static HttpCacheManager instance;

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized HttpCacheManager getInstance(){
		if(instance == null){
			instance = new HttpCacheManager();
		}
		return instance;
	}

	private final HashMap<String, CacheType> mMapCodeToType = new HashMap<String, CacheType>();
	private final HashMap<String, JSONObject> mCache = new HashMap<String, JSONObject>();

	private HttpCacheManager(){
	}

	public void registerCacheHttpEventCode(String eventCode,CacheType type){
		synchronized (mMapCodeToType) {
			mMapCodeToType.put(eventCode, type);
		}
	}

	/**
	 * Different parameters on the same address are cached apart; null parameters give the key
	 * "url?".
	 */
	private static String key(String url,RequestParams params){
		return url + "?" + (params == null ? "" : params.toString());
	}

	/**
	 * A HttpCacheProtocol parameter wins over the registered type; null means the event does not
	 * use the cache.
	 */
	private CacheType getCacheType(Event event){
		if(event.findParam(HttpCacheProtocol.class) != null){
			return CacheType.RequestOnece;
		}
		synchronized (mMapCodeToType) {
			return mMapCodeToType.get(event.getStringCode());
		}
	}

	@Override
	public JSONObject onInterceptHandleHttp(XHttpRunner httpRunner, Event event, String url, RequestParams params) throws Exception {
		CacheType type = getCacheType(event);
		if(type == null){
			return null;
		}
		JSONObject cache;
		synchronized (mCache) {
			cache = mCache.get(key(url, params));
		}
		if(cache == null){
			return null;
		}
		// RequestOnece serves any cached answer; ReturnCacheWhenNoNetwork serves it only offline,
		// otherwise the request goes out and its answer refreshes the entry.
		if(type == CacheType.RequestOnece || !isNetworkAvailable()){
			return cache;
		}
		return null;
	}

	@Override
	public void onHandleHttpResult(Event event, String url, RequestParams params, String response, JSONObject jsonBody) {
		if(getCacheType(event) != null){
			String errorId = jsonBody.optString("errorid");
			// Only answers without errorid or with errorid "0" are kept, so an error answer never
			// replaces a good one; entries are never removed here.
			if(errorId.length() == 0 || "0".equals(errorId)){
				synchronized (mCache) {
					mCache.put(key(url, params), jsonBody);
				}
			}
		}
	}

	private static boolean isNetworkAvailable(){
		ConnectivityManager cm = (ConnectivityManager)XApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
