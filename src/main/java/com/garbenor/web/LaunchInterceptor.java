package com.garbenor.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.garbenor.core.ActivityLaunchManager;
import com.garbenor.jsbridge.X5Manager;

/**
 * 网页内核还没初始化时，打开网页页面（SuperWebViewActivity 的子类）的意图改为先打开
 * X5WebLoadActivityGroup，由它初始化内核后再显示原页面。
 */
public class LaunchInterceptor implements ActivityLaunchManager.LaunchIntercepter {

	@Override
	public void onInterceptLaunchActivity(Intent intentLaunch, Activity actLaunch) {
		if(X5Manager.isInitialized() || actLaunch instanceof X5WebLoadActivityGroup){
			return;
		}
		ComponentName cn = intentLaunch.getComponent();
		if(cn == null){
			return;
		}
		try {
			Class<?> cls = Class.forName(cn.getClassName());
			if(SuperWebViewActivity.class.isAssignableFrom(cls)){
				intentLaunch.putExtras(X5WebLoadActivityGroup.buildSubClassBundle(cls.asSubclass(Activity.class)));
				intentLaunch.setClass(actLaunch, X5WebLoadActivityGroup.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}
}
