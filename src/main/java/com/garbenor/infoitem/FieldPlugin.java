package com.garbenor.infoitem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A plugin attached to a custom field layout plugin; it gets the callbacks of its screen's life
 * cycle. It is passed in the CustomField's parameters and registered by registerFieldPlugin.
 */
public abstract class FieldPlugin {

	/**
	 * Null until setFieldPlugin is called, so subclasses should not rely on it in their
	 * constructor.
	 */
	protected InfoItemActivity.CustomFieldLayoutActivityPlugin mFieldPlugin;

	public void setFieldPlugin(InfoItemActivity.CustomFieldLayoutActivityPlugin plugin){
		mFieldPlugin = plugin;
	}

	/**
	 * Every callback is empty by default, so a subclass overrides only the life-cycle steps it
	 * needs.
	 */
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
