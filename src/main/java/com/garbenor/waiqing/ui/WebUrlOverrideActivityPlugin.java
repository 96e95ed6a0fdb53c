/*
 * Activity plugin asked whether to override loading of a URL, returning a boolean.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.core.ActivityBasePlugin;

public interface WebUrlOverrideActivityPlugin extends ActivityBasePlugin{
	public boolean onOverrideUrlLoading(String url);
}
