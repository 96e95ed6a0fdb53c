package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;

import java.util.List;

/**
 * 列表界面的插件，在功能配置建好筛选条件后追加或修改条件
 */
public interface FilterItemCreatorPlugin extends ActivityBasePlugin{

	public void onCreateFilterItems(BaseActivity activity,List<FilterItem> listFilterItem);
}
