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
 * 让普通界面接收筛选结果：筛选项来自功能配置，请求时各筛选项加入自己的参数，
 * 筛选后重新刷新界面。
 */
public class ActivityFindReceiver extends ActivityPlugin<BaseActivity> implements FindReceiver,HttpParamActivityPlugin{

	private List<FilterItem> mFilterItems;

	@Override
	public List<FilterItem> getAllFilterItems() {
		if(mFilterItems == null){
			mFilterItems = FunctionManager.getFunctionConfiguration(WUtils.getFunId(mActivity)).createFilterItems(mActivity);
		}
		return mFilterItems;
	}

	@Override
	public void refresh(HashMap<String, DataContext> data) {
		if(mActivity instanceof PullToRefreshActivity){
			((PullToRefreshActivity)mActivity).startRefresh();
		}
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> mapParams) {
		for(FilterItem item : getAllFilterItems()){
			item.onAddHttpParam(mapParams);
		}
	}
}
