package com.garbenor.utils;

import android.webkit.CookieManager;

/**
 * State the web views share in the process.
 */
public class WebEnvironment {
	
	/**
	 * Called when a web screen is destroyed: writes the cookies its pages set to storage, so the
	 * next web screen and the next start keep the session.
	 */
	public static void release(){
		// flush writes synchronously, so it can take time on the caller's thread.
		CookieManager.getInstance().flush();
	}
}
