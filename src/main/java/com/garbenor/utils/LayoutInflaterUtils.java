package com.garbenor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * View and launch helpers of the web and patriotic modules; they do what the SystemUtils helpers
 * of the same names do.
 */
public class LayoutInflaterUtils {
	
	public static View inflate(Context context,int layoutId){
		return SystemUtils.inflate(context, layoutId);
	}
	
	public static int dipToPixel(Context context,float dip){
		return SystemUtils.dipToPixel(context, dip);
	}
	
	public static void setTextColor(TextView tv,int colorResId){
		SystemUtils.setTextColorResId(tv, colorResId);
	}
	
	public static void launchActivity(Activity activity,Class<?> cls,Bundle bundle){
		SystemUtils.launchActivity(activity, cls, bundle);
	}
	
	/**
	 * Adds a plugin class the launched activity registers.
	 */
	public static void addClassToIntent(Intent intent,Class<?> cls){
		SystemUtils.addPluginClassName(intent, cls);
	}
	
	public static void addClassToBundle(Bundle bundle,Class<?> cls){
		SystemUtils.addPluginClassName(bundle, cls);
	}
	
	/**
	 * Lets the parent of an embedded activity (a tab of an activity group) handle back.
	 */
	public static void handleBackInParent(Activity activity){
		Activity parent = activity.getParent();
		// Without a parent this is a standalone activity, so back simply finishes it.
		if(parent != null){
			parent.onBackPressed();
		}else{
			activity.finish();
		}
	}
	
	/**
	 * Test mode is a debuggable build; it shows test tools such as the url bar of the web screen.
	 */
	public static boolean isTestMode(){
		// Follows the debuggable flag of the installed build, not a setting that can be changed at
		// run time.
		return SystemUtils.isDebug();
	}
}
