package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.waiqing.activity.fun.FindSourceInterface;

/**
 * 筛选界面打开时为某个条件异步加载数据(选项、是否可用等)，结果按getCacheKey缓存在筛选源里。
 */
public abstract class FilterItemDataLoader {
	
	protected FilterItem 			mFilterItem;
	protected FindSourceInterface 	mFindSource;
	
	protected abstract void onLoadFilterData();
	
	protected void setLoadFilterDataEnd(){
	}
	
	/**
	 * Keyed by the loader class and the item id, so two loaders of one item keep apart.
	 */
	protected String getCacheKey(){
		return getClass().getName() + "_" + mFilterItem.getId();
	}
}
