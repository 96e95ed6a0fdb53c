package com.garbenor.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garbenor.core.XApplication;

import java.util.List;

/**
 * 虚拟定位检测：本机是否装有申请模拟位置权限的第三方应用，以及某次定位是否标记为模拟位置。
 */
public class MockLocationCheckManager {

	private static final String PERMISSION_MOCK_LOCATION = "android.permission.ACCESS_MOCK_LOCATION";
	/** 系统在模拟定位的 extras 中放入的标记。 */
	private static final String EXTRA_MOCK_LOCATION = "mockLocation";

	private static MockLocationCheckManager sInstance = new MockLocationCheckManager();

	public static MockLocationCheckManager getInstance(){
		return sInstance;
	}

	private MockLocationCheckManager(){
	}

	/**
	 * 除本应用外，是否有非系统应用申请了模拟位置权限。
	 */
	public boolean hasMockSoftware(){
		Context context = XApplication.getApplication();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		for(PackageInfo info : packages){
			if(info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| context.getPackageName().equals(info.packageName) || info.requestedPermissions == null){
				continue;
			}
			for(String permission : info.requestedPermissions){
				if(PERMISSION_MOCK_LOCATION.equals(permission)){
					return true;
				}
			}
		}
		return false;
	}

	public boolean isMock(XLocation location){
		Bundle extras = location.getExtras();
		return extras != null && extras.getBoolean(EXTRA_MOCK_LOCATION, false);
	}
}
