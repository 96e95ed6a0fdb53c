package com.garbenor.waiqing.http;

/**
 * 作为事件参数传入时，表示这次请求有缓存就直接用缓存（见HttpCacheManager）。
 */
public class HttpCacheProtocol {

	private static final HttpCacheProtocol instance = new HttpCacheProtocol();

	public static HttpCacheProtocol getInstance(){
		return instance;
	}

	private HttpCacheProtocol(){
	}
}
