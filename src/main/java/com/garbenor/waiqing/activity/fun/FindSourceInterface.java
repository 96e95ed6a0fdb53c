package com.garbenor.waiqing.activity.fun;

import android.os.Bundle;

import com.garbenor.waiqing.ui.a.filteritem.FilterItem;

import java.util.List;

/**
 * 筛选界面：它的筛选项、结束筛选、和筛选项加载数据时的缓存。
 */
public interface FindSourceInterface {

	public List<FilterItem> getAllFilterItems();

	public void findFinish();

	public Bundle getCache();

	public void addCache(Bundle bundle);
}
