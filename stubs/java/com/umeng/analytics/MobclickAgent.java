// Stand-in for Umeng's MobclickAgent (com.umeng.analytics): analytics are not collected in this build, so
// every call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void startWithConfigure(UMAnalyticsConfig config) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}

	/** The app key and channel analytics would be reported under. */
	public static class UMAnalyticsConfig {

		public UMAnalyticsConfig(Context context, String appKey, String channelId) {
		}
	}
}
