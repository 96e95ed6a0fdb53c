package com.garbenor.waiqing.locate.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garbenor.core.XApplication;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
	private static List<String> packages;

	/**
	 * Lazily builds the fixed package list; it is not synchronized, so first use is expected from
	 * a single thread.
	 */
	static List<String> getSecuritySoftwares() {
		if (packages == null) {
			packages = new ArrayList<String>();
			packages.add("com.lbe.security");
			packages.add("com.qihoo360.mobilesafe");
			packages.add("com.cleanmaster.mguard_cn");
			packages.add("com.tencent.qqpimsecure");
			packages.add("com.huawei.systemmanager");
			packages.add("com.ijinshan.mguard");
		}
		return packages;
	}
	
	/**
	 * 获取已安装的安全应用
	 * @return
	 */
	public static List<PackageInfo> getInstallSecuritySoftwares() {
		PackageManager pm = XApplication.getApplication().getPackageManager();
		// Flags 0 means no extra PackageInfo fields are loaded; only packageName is needed for
		// matching.
		List<PackageInfo> list = pm.getInstalledPackages(0);	
		List<String> packages = getSecuritySoftwares();
		List<PackageInfo> filter = new ArrayList<PackageInfo>();
		// On a null list the method returns an empty list, never null.
		if (list != null) {
			for (PackageInfo p : list) {
				if (packages.contains(p.packageName)) {
					filter.add(p);
				}
			}
		}
		return filter;
	}
}
