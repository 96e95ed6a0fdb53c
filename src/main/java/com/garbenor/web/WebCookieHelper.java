package com.garbenor.web;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.List;

/**
 * 打开网页前把 "名=值" 形式的 Cookie 写入该地址，页面的第一个请求就会带上。
 */
public class WebCookieHelper {

	public static void syncCookies(Context context, String url, List<String> cookies){
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		for(String cookie : cookies){
			cm.setCookie(url, cookie);
		}
		cm.flush();
	}
}
