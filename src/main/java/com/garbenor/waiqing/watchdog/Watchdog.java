package com.garbenor.waiqing.watchdog;

import android.content.pm.PackageManager;

import com.garbenor.core.XApplication;

/**
 * Watchdog: a separately installed guard app that starts field work again when the system killed
 * it.
 */
public class Watchdog {

	static final String PackageName = "com.garbenor.watchdog";

	/**
	 * Whether the watchdog is installed.
	 */
	public static boolean exist(){
		try {
			// Only the lookup matters. Flags 0 ask for no extra info, and a package that is not
			// installed throws NameNotFoundException.
			XApplication.getApplication().getPackageManager().getPackageInfo(PackageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
