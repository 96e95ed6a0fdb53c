/*
 * Thin static wrappers over the Umeng MobclickAgent analytics API: one starts the agent with an
 * app key and channel, the other records a named event with string attributes.
 */
package com.garbenor.waiqing;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class WaiQingUmeng {
	
	public static void onEvent(Context context,String pointName,Map<String, String> attrs){
		MobclickAgent.onEvent(context, pointName, attrs);
	}
	
	public static void startWithConfigure(Context context,String appkey,String channel){
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appkey, channel));
	}

}
