package com.garbenor.socialgov.work.electronic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.work.XFManageReportActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicSupervisionActivity extends XFManageReportActivity {

	private HashMap<String,String> mWebUrlParams;
	private String mOriginalUrl;
	
	/** Joins the map into a "key=value&key=value" query string. */
	public static String joinParams(Map<String, String> params) {
	    String param = "";
	    // Pairs follow the map's key iteration order, which is unordered for a HashMap. So {a=1,
	    // b=2} can give "a=1&b=2" or "b=2&a=1", and an empty map gives "".
	    for (String key : params.keySet()) {
	        if (param.equals("")) {
	            param += "" + key + "=" + params.get(key);
	        } else {
	             param += "&" + key + "=" + params.get(key);
	        }
	    }
	    return param;
	}

	@Override
	protected void doLoadCurrentUrl() {
		if (mUrl != null && mWebUrlParams != null) {
			// Fills the base URL if doLoadCurrentUrl runs before onCreate has stored it.
			if(TextUtils.isEmpty(mOriginalUrl)){
				mOriginalUrl = mUrl;
			}
			// If the base URL already has a "?", the pairs are appended after an "&" separator,
			// e.g. "a?x=1" plus "k=v" gives "a?x=1&k=v".
			if (mOriginalUrl.lastIndexOf("?") != -1) {
				mUrl = mOriginalUrl + "&" + joinParams(mWebUrlParams);	
			} else {
				// Without a "?", the pairs start the query, e.g. "a" plus "k=v" gives "a?k=v".
				mUrl = mOriginalUrl +  String.format("?%s", joinParams(mWebUrlParams));
			}
		}
		super.doLoadCurrentUrl();
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Keeps the URL without parameters, so each reload appends the pairs to this base instead
		// of stacking them on an already extended mUrl.
		mOriginalUrl = mUrl;
	}
	
	@Override
	protected boolean onOverrideUrlLoading(String url) {
		if (url.startsWith("xbwq://navigate.native.public_param")) {
			String charts = WUtils.getUrlParam(url, "charts");
			JSONObject params = null;
			try {
				params = new JSONObject(charts);
			} catch (JSONException e) {
				// On malformed JSON, params stays null, mWebUrlParams keeps its previous pairs,
				// and the page still refreshes.
				e.printStackTrace();
			}
			if (params != null) {
				mWebUrlParams = new HashMap<String, String>(); 
				mWebUrlParams = JsonParseUtils.parseToMap(mWebUrlParams, params);
			}
			refresh();
			// Returning true consumes the link, so it is not passed to the base class.
			return true;
		} else if (url.startsWith("xbwq://navigate.native.charts_detail")) {
			String charts = WUtils.getUrlParam(url, "charts");
			JSONObject params = null;
			if (!TextUtils.isEmpty(charts)) {
				try {
					params = new JSONObject(charts);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			HashMap<String, String> parmas = null;
			if(params != null){
				parmas = new HashMap<String, String>();
				parmas = JsonParseUtils.parseToMap(parmas, params);
			}
			Intent intent = new Intent(this, CaseStatisticsTableActivity.class);
			if (null != parmas) {
				// The key "parmas" matches the extra that CaseStatisticsTableActivity reads in
				// onCreate.
				intent.putExtra("parmas", parmas);
			}
			// This branch does not return, so after the table opens, the link still falls through
			// to super.onOverrideUrlLoading.
			startActivity(intent);
		}
		return super.onOverrideUrlLoading(url);
	}
	
}
