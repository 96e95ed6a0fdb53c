package com.garbenor.infoitem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 挂在某个自定义字段布局插件上的附加插件：随所在页面的生命周期收到回调。
 * 通过 CustomField 的参数传入，由 registerFieldPlugin 登记。
 */
public abstract class FieldPlugin {

	protected InfoItemActivity.CustomFieldLayoutActivityPlugin mFieldPlugin;

	public void setFieldPlugin(InfoItemActivity.CustomFieldLayoutActivityPlugin plugin){
		mFieldPlugin = plugin;
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState){
	}

	public void onActivityResumed(Activity activity){
	}

	public void onActivityPaused(Activity activity){
	}

	public void onActivityDestroyed(Activity activity){
	}

	public void onActivityBackPressed(Activity activity){
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
	}
}
