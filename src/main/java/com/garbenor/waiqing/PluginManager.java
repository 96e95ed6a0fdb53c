package com.garbenor.waiqing;

import android.app.Activity;

import com.garbenor.core.XApplication;
import com.garbenor.core.module.AppBaseListener;

/**
 * 每个界面的标题确定后（WQScreen.onPostCreate），让登记的PluginLoader给它加插件或界面元素。
 */
public class PluginManager {

	public static interface PluginLoader extends AppBaseListener{
		public void onLoadPlugin(Activity activity);
	}

	public static void loadPlugin(Activity activity){
		for(PluginLoader loader : XApplication.getManagers(PluginLoader.class)){
			loader.onLoadPlugin(activity);
		}
	}
}
