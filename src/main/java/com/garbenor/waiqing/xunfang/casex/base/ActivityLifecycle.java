package com.garbenor.waiqing.xunfang.casex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * 列表配置跟随所在界面的生命周期：系统的回调之外，再加返回结果和返回键。
 */
public interface ActivityLifecycle extends Application.ActivityLifecycleCallbacks{

	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public void onActivityBackPressed(Activity activity);
}
