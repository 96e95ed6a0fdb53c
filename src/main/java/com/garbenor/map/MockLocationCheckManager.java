package com.garbenor.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garbenor.core.XApplication;

import java.util.List;

/**
 * Mock location checks: whether the phone has third-party apps that ask for the mock location
 * permission, and whether a location is marked as mocked.
 */
public class MockLocationCheckManager {

	private static final String PERMISSION_MOCK_LOCATION = "android.permission.ACCESS_MOCK_LOCATION";
	/** The mark the system puts in the extras of a mocked location. */
	private static final String EXTRA_MOCK_LOCATION = "mockLocation";

	private static MockLocationCheckManager sInstance = new MockLocationCheckManager();

	public static MockLocationCheckManager getInstance(){
		return sInstance;
	}

	private MockLocationCheckManager(){
	}

	/**
	 * Whether a non-system app other than this one asks for the mock location permission.
	 */
	public boolean hasMockSoftware(){
		Context context = XApplication.getApplication();
		PackageManager pm = context.getPackageManager();
		// GET_PERMISSIONS is needed to fill requestedPermissions. System apps, this app and apps
		// that request no permissions are skipped.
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

	/**
	 * A location without extras, or without the mark, counts as real.
	 */
	public boolean isMock(XLocation location){
		Bundle extras = location.getExtras();
		return extras != null && extras.getBoolean(EXTRA_MOCK_LOCATION, false);
	}
}
