// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework): set-up and the share platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

	/**
	 * Does nothing here; ShareSDK's initSDK sets the SDK up.
	 */
	public static void initSDK(Context context) {
	}

	/** One Platform object per name, made on first use. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			sPlatforms.put(name, platform);
		}
		return platform;
	}
}
