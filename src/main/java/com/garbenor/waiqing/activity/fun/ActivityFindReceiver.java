package com.garbenor.waiqing.activity.fun;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Lets an ordinary screen receive filter results: the filter items come from the function's
 * configuration, each adds its parameters to the request, and the screen refreshes after filtering.
 */
public class ActivityFindReceiver extends ActivityPlugin<BaseActivity> implements FindReceiver,HttpParamActivityPlugin{

	private List<FilterItem> mFilterItems;

	@Override
	public List<FilterItem> getAllFilterItems() {
		// Built once from the configuration of the screen's function. The same items then serve
		// every request, so the values already filtered are kept.
		if(mFilterItems == null){
			mFilterItems = FunctionManager.getFunctionConfiguration(WUtils.getFunId(mActivity)).createFilterItems(mActivity);
		}
		return mFilterItems;
	}

	@Override
	public void refresh(HashMap<String, DataContext> data) {
		// Only pull-to-refresh screens refresh; others do nothing. The given data is not read
		// here; the request takes the values from the items in onAddHttpParam.
		if(mActivity instanceof PullToRefreshActivity){
			((PullToRefreshActivity)mActivity).startRefresh();
		}
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> mapParams) {
		// Each item adds its own keys. When two items use the same key, the later one overwrites
		// it.
		for(FilterItem item : getAllFilterItems()){
			item.onAddHttpParam(mapParams);
		}
	}
}
