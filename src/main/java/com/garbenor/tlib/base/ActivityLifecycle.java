package com.garbenor.tlib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Activity 生命周期回调，另加结果与返回键。
 */
public interface ActivityLifecycle extends Application.ActivityLifecycleCallbacks{

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * @return true:允许 Activity 正常返回
	 */
	public boolean onActivityBackPressed(Activity activity);
}
