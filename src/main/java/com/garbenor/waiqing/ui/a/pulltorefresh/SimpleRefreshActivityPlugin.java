/*
 * Adapts a pull-to-refresh plugin to the activity refresh callback: each onRefresh call starts a
 * refresh on the wrapped plugin.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;

public class SimpleRefreshActivityPlugin implements RefreshActivityPlugin{
	
	private PullToRefreshPlugin<?> mPullToRefreshPlugin;
	
	public SimpleRefreshActivityPlugin(PullToRefreshPlugin<?> pullToRefreshPlugin){
		mPullToRefreshPlugin = pullToRefreshPlugin;
	}

	@Override
	public void onRefresh() {
		mPullToRefreshPlugin.startRefresh();
	}

}
