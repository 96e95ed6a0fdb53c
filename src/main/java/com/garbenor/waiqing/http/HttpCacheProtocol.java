package com.garbenor.waiqing.http;

/**
 * Passed as an event parameter, it means this request uses the cache when there is one (see
 * HttpCacheManager).
 */
public class HttpCacheProtocol {

	/**
	 * One shared instance; only its presence as a parameter matters.
	 */
	private static final HttpCacheProtocol instance = new HttpCacheProtocol();

	public static HttpCacheProtocol getInstance(){
		return instance;
	}

	private HttpCacheProtocol(){
	}
}
