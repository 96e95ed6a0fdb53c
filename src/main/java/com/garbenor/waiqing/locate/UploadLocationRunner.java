package com.garbenor.waiqing.locate;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.map.XLocation;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a timed location point (/locus/timeupload): the parameters are the location, the time (s)
 * and whether mock location software is installed. It also reports which security apps are
 * installed (they kill background locating).
 */
public class UploadLocationRunner extends XHttpRunner{

	/**
	 * Package names of security apps that limit running in the background.
	 */
	static final String[] SecuritySoftwarePackages = {
		"com.qihoo360.mobilesafe",
		"com.tencent.qqpimsecure",
		"com.cleanmaster.mguard_cn",
		"cn.opda.a.phonoalbumshoushou",
		"com.lbe.security",
		"com.kingroot.master",
	};

	/**
	 * Returns only the listed apps that are installed, in array order. A package that is not
	 * installed throws NameNotFoundException and is skipped, so the list is empty when none is
	 * found.
	 */
	public static List<PackageInfo> getInstallSecuritySoftwares(){
		List<PackageInfo> list = new ArrayList<PackageInfo>();
		PackageManager pm = XApplication.getApplication().getPackageManager();
		for(String pkg : SecuritySoftwarePackages){
			try {
				list.add(pm.getPackageInfo(pkg, 0));
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return list;
	}

	@Override
	public void onEventRun(Event event) throws Exception {
		XLocation location = event.findParam(XLocation.class);
		Long time = event.findParam(Long.class);
		Boolean mock = event.findParam(Boolean.class);
		RequestParams params = new RequestParams(UploadTimelyLocationRunner.locationToParams(location));
		// Without a Long parameter the time is the fixed system time turned from ms into seconds,
		// e.g. 12345678 ms is sent as 12345.
		params.add("time", String.valueOf(time == null ? XApplication.getFixSystemTime() / 1000 : time));
		params.add("has_mock", WUtils.booleanToHttpValue(mock, false));
		StringBuilder sb = new StringBuilder();
		for(PackageInfo pi : getInstallSecuritySoftwares()){
			if(sb.length() > 0){
				sb.append(",");
			}
			sb.append(pi.packageName);
		}
		// Comma-joined package names, e.g. "com.lbe.security,com.kingroot.master"; an empty string
		// when none is installed.
		params.add("security_soft", sb.toString());
		doPost(event, URLUtils.UploadLocation, params);
		// Success is set only when doPost returns without throwing.
		event.setSuccess(true);
	}
}
