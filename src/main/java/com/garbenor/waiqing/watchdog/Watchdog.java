package com.garbenor.waiqing.watchdog;

import android.content.pm.PackageManager;

import com.garbenor.core.XApplication;

/**
 * 守护程序：另装的看护应用，负责把被系统杀掉的外勤拉起来。
 */
public class Watchdog {

	static final String PackageName = "com.garbenor.watchdog";

	/**
	 * 守护程序是否已安装。
	 */
	public static boolean exist(){
		try {
			XApplication.getApplication().getPackageManager().getPackageInfo(PackageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
