/*
 * Contract for a listener that builds the parallax pull-down header UI provider for the
 * pull-to-refresh activity passed to it.
 */
package com.garbenor.waiqing.xunfang.ui.work;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.waiqing.ui.a.pulltorefresh.ParallaxPullDownActivityPlugin;

public interface WorkSpaceHeadUIProvider extends AppBaseListener{

	public ParallaxPullDownActivityPlugin.ParallaxUIProvider createUIProvider(PullToRefreshActivity activity);
	
}
