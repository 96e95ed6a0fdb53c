/*
 * Supplies ConfigurationPullToRefreshActivity with its configuration, fetched as a single plugin
 * during onInitAttribute.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.ActivityBasePlugin;

public interface PullToRefreshConfigurationCreator extends ActivityBasePlugin{
	
	PullToRefreshConfiguration onCreatePullToRefreshConfiguration(PullToRefreshActivity activity);
	
}
