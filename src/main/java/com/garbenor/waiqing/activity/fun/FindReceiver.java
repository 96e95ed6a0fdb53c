package com.garbenor.waiqing.activity.fun;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;

import java.util.HashMap;
import java.util.List;

/**
 * 接收筛选结果的界面：提供筛选项，筛选后按新的值刷新。
 */
public interface FindReceiver {

	public List<FilterItem> getAllFilterItems();

	public void refresh(HashMap<String, DataContext> data);
}
