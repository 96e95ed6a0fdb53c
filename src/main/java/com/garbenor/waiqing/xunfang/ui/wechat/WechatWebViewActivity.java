/*
 * A web view that intercepts navigation links with the xbwq mapnavi prefix and opens native
 * driving route planning instead.
 */
package com.garbenor.waiqing.xunfang.ui.wechat;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.map.XLatLng;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.map.MapUtilsEx;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatWebViewActivity extends WebViewActivity{

	@Override
	protected boolean onOverrideUrlLoading(String url) {
		// Everything after the first "=" is parsed as JSON with lat, lng and placemark, and the
		// route is given no start point. The link is consumed even when parsing fails, which is
		// only logged. Any other url loads normally.
		if(url.startsWith("xbwq://navigate.native.mapnavi")){

			String params = url.substring(url.indexOf("=")+1);
			VedioLiveDebugLog.write("params:"+params);
			try {
				JSONObject json = new JSONObject(params);
				MapUtilsEx.requestRoutePlanning(this,
						null, 
						new XLatLng(json.optDouble("lat"), json.optDouble("lng")),
						json.optString("placemark"),
						"driving");
			} catch (JSONException e) {
				VedioLiveDebugLog.write("params e:"+e.getMessage());
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

}
