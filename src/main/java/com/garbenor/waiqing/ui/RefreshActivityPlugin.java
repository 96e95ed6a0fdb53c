/*
 * Activity plugin contract with one callback for refreshing content.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.core.ActivityBasePlugin;

public interface RefreshActivityPlugin extends ActivityBasePlugin{
	public void onRefresh();
}
