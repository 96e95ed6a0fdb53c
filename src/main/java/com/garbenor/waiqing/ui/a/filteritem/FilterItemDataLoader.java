package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.waiqing.activity.fun.FindSourceInterface;

/**
 * Loads a condition's data (options, whether it is usable, ...) asynchronously when the filter
 * screen opens; the result is cached in the filter source under getCacheKey.
 */
public abstract class FilterItemDataLoader {
	
	protected FilterItem 			mFilterItem;
	protected FindSourceInterface 	mFindSource;
	
	protected abstract void onLoadFilterData();
	
	/**
	 * Empty by default.
	 */
	protected void setLoadFilterDataEnd(){
	}
	
	/**
	 * Keyed by the loader class and the item id, so two loaders of one item keep apart.
	 */
	protected String getCacheKey(){
		// mFilterItem must be set before this is called. For example, class a.AreaLoader with item
		// id "area" gives "a.AreaLoader_area".
		return getClass().getName() + "_" + mFilterItem.getId();
	}
}
