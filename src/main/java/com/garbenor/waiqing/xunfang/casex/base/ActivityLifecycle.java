package com.garbenor.waiqing.xunfang.casex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * List configuration that follows its screen's life cycle: besides the system's callbacks, results
 * and the back key.
 */
public interface ActivityLifecycle extends Application.ActivityLifecycleCallbacks{

	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public void onActivityBackPressed(Activity activity);
}
