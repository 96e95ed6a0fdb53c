package com.garbenor.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.garbenor.core.ActivityLaunchManager;
import com.garbenor.jsbridge.X5Manager;

/**
 * While the web engine is not initialised yet, an intent opening a web screen (a subclass of
 * SuperWebViewActivity) opens X5WebLoadActivityGroup first, which initialises the engine and then
 * shows the original screen.
 */
public class LaunchInterceptor implements ActivityLaunchManager.LaunchIntercepter {

	@Override
	public void onInterceptLaunchActivity(Intent intentLaunch, Activity actLaunch) {
		// The engine is already initialised, or the launch comes from the loader itself forwarding
		// to the real screen. Intercepting that forward would loop back into the loader.
		if(X5Manager.isInitialized() || actLaunch instanceof X5WebLoadActivityGroup){
			return;
		}
		ComponentName cn = intentLaunch.getComponent();
		if(cn == null){
			return;
		}
		try {
			// A class that cannot be found leaves the intent unchanged.
			Class<?> cls = Class.forName(cn.getClassName());
			if(SuperWebViewActivity.class.isAssignableFrom(cls)){
				// The extras name the target screen so the loader can open it after initialising.
				// setClass then sends the intent to the loader instead.
				intentLaunch.putExtras(X5WebLoadActivityGroup.buildSubClassBundle(cls.asSubclass(Activity.class)));
				intentLaunch.setClass(actLaunch, X5WebLoadActivityGroup.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}
}
