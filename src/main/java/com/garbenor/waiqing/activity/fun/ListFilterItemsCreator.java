/*
 * Contract for building list filter items, plus the intent extra key holding preset filter data.
 */
package com.garbenor.waiqing.activity.fun;

import com.garbenor.waiqing.ui.a.filteritem.FilterItem;

import java.util.List;

/**
 * Context里真正创建FilterItems
 */
public interface ListFilterItemsCreator {
	public List<FilterItem> createListFilterItems();
	
	public static final String Extra_FilterData = "filter_data";
}
