package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;

import java.util.List;

/**
 * 按类名注册到列表界面上的筛选条件创建插件，子类只需实现onCreateFilterItems
 */
public abstract class FilterItemCreatorActivityPlugin extends ActivityPlugin<BaseActivity> implements FilterItemCreatorPlugin{

	@Override
	public abstract void onCreateFilterItems(BaseActivity activity, List<FilterItem> listFilterItem);
}
