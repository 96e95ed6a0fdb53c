package com.garbenor.web;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.List;

/**
 * Writes cookies of the form "name=value" for the address before a web page opens, so that the
 * page's first request carries them.
 */
public class WebCookieHelper {

	public static void syncCookies(Context context, String url, List<String> cookies){
		CookieManager cm = CookieManager.getInstance();
		// Turned on so the cookies set below are not dropped.
		cm.setAcceptCookie(true);
		for(String cookie : cookies){
			cm.setCookie(url, cookie);
		}
		// Writes the cookies to storage now, so they are there before the page's first request.
		cm.flush();
	}
}
