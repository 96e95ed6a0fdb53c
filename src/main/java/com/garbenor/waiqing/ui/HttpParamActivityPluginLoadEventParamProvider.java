/*
 * Builds the load-event parameter for a pull-to-refresh plugin: every HttpParamActivityPlugin
 * attached to the activity writes its entries into one new string map, which is returned.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;

import java.util.HashMap;

public class HttpParamActivityPluginLoadEventParamProvider implements SimplePullToRefreshPlugin.LoadEventParamProvider{

	private BaseActivity mActivity;
	
	public HttpParamActivityPluginLoadEventParamProvider(BaseActivity activity) {
		super();
		this.mActivity = activity;
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		HashMap<String, String> mapValue = new HashMap<String, String>();
		// Plugins run in the order getPlugins returns them, so a later plugin that puts an
		// existing key replaces the earlier value.
		for(HttpParamActivityPlugin httpplugin : mActivity.getPlugins(HttpParamActivityPlugin.class)){
			httpplugin.onAddHttpParam(mapValue);
		}
		return mapValue;
	}

}
