package com.garbenor.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.garbenor.core.XApplication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Helpers of the web screens.
 */
public class WebUtils {
	
	public static int dp(float dip){
		// Uses the application context, so no activity is needed.
		return SystemUtils.dipToPixel(XApplication.getApplication(), dip);
	}
	
	public static void showView(Activity activity,int id){
		View v = activity.findViewById(id);
		if(v != null){
			v.setVisibility(View.VISIBLE);
		}
	}
	
	public static void hideView(Activity activity,int id){
		View v = activity.findViewById(id);
		if(v != null){
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stops the page and drops its history and views before the web view is destroyed.
	 */
	public static void clearWebView(WebView webView){
		webView.stopLoading();
		webView.clearHistory();
		webView.removeAllViews();
	}
	
	/**
	 * The file name a download url gives: the filename of the server's Content-Disposition
	 * header, else the last segment of the url's path. It asks the server, so it runs off the main
	 * thread.
	 */
	public static String getFileName(String url){
		HttpURLConnection conn = null;
		try{
			conn = (HttpURLConnection)new URL(url).openConnection();
			// HEAD asks only for the headers; no body is downloaded.
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Reading the header sends the request.
			String disposition = conn.getHeaderField("Content-Disposition");
			if(disposition != null){
				for(String part : disposition.split(";")){
					part = part.trim();
					// Only a plain filename= parameter is read; filename*= does not match.
					if(part.toLowerCase().startsWith("filename=")){
						String name = part.substring("filename=".length()).replace("\"", "").trim();
						if(!TextUtils.isEmpty(name)){
							// Quotes are removed and the value is percent-decoded, e.g.
							// "a%20b.apk" gives "a b.apk"; a '+' also becomes a space.
							return URLDecoder.decode(name, "UTF-8");
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(conn != null){
				conn.disconnect();
			}
		}
		// Also reached when the request fails.
		String name = Uri.parse(url).getLastPathSegment();
		// The url's hash code stands in when the path has no last segment, e.g. a bare host.
		return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
	}
}
