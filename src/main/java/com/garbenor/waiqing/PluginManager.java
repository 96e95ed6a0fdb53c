package com.garbenor.waiqing;

import android.app.Activity;

import com.garbenor.core.XApplication;
import com.garbenor.core.module.AppBaseListener;

/**
 * After each screen's title is set (WQScreen.onPostCreate), the registered PluginLoaders add their
 * plugins or views to it.
 */
public class PluginManager {

	public static interface PluginLoader extends AppBaseListener{
		public void onLoadPlugin(Activity activity);
	}

	public static void loadPlugin(Activity activity){
		// Every registered loader runs for this activity; a loader cannot stop the others.
		for(PluginLoader loader : XApplication.getManagers(PluginLoader.class)){
			loader.onLoadPlugin(activity);
		}
	}
}
