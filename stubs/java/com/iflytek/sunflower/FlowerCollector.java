// Stand-in for iFlytek's FlowerCollector usage statistics (com.iflytek.sunflower): analytics are not
// collected in this build, so every call does nothing.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
