package com.garbenor.waiqing.activity.fun;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;

import java.util.HashMap;
import java.util.List;

/**
 * Screen that receives filter results: it gives the filter items and refreshes with the new values
 * after filtering.
 */
public interface FindReceiver {

	public List<FilterItem> getAllFilterItems();

	/**
	 * FindActivityParentShower calls this after setting each item's new value, keyed by item id.
	 */
	public void refresh(HashMap<String, DataContext> data);
}
