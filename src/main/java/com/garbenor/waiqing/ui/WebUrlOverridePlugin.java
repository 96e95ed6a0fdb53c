/*
 * App-level listener for overriding URL loading that also receives the calling Activity.
 */
package com.garbenor.waiqing.ui;

import android.app.Activity;

import com.garbenor.core.module.AppBaseListener;

public interface WebUrlOverridePlugin extends AppBaseListener{
	public boolean onOverrideUrlLoading(Activity act,String url);
}
