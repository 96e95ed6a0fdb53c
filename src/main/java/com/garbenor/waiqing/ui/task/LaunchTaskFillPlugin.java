/*
 * Plugin hook to set up a task fill launch from an activity, id, task, arguments and target
 * activity class.
 */
package com.garbenor.waiqing.ui.task;

import android.app.Activity;
import android.os.Bundle;

import com.garbenor.waiqing.function.FunIdBasePlugin;

public interface LaunchTaskFillPlugin extends FunIdBasePlugin{
	
	public void onInitLaunchTaskFill(Activity activity, String id, Task task, Bundle arg, Class<?> activityClass);
}
