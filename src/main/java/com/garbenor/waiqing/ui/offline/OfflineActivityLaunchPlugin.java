/*
 * Function-id plugin hook called for launching the offline activity; its boolean result reports
 * whether that launch was intercepted.
 */
package com.garbenor.waiqing.ui.offline;

import android.app.Activity;

import com.garbenor.waiqing.function.FunIdBasePlugin;
import com.garbenor.waiqing.function.FunctionInfo;

public interface OfflineActivityLaunchPlugin extends FunIdBasePlugin{

	public boolean onInterceptLaunchOfflineActivity(Activity activity,FunctionInfo funInfo);
}
