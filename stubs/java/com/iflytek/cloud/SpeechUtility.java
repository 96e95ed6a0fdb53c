// Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud): the SDK's process-wide setup with the app
// id. The speech engine is not part of this build, so this only records the parameters.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility sUtility;

	/**
	 * The params are dropped here; MSC reads the app id from them.
	 */
	private SpeechUtility(String params) {
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		sUtility = new SpeechUtility(params);
		return sUtility;
	}
}
