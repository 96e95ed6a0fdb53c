/*
 * Activity plugin hook that receives a tab loader before its data is refreshed and returns whether
 * it intercepted that refresh.
 */
package com.garbenor.waiqing.ui.a.tab;

import com.garbenor.core.ActivityBasePlugin;

public interface RefreshDataInterceptPlugin extends ActivityBasePlugin{
	public boolean onInterceptRefreshData(TabLoadActivityPlugin.TabLoader tabLoader);
}
