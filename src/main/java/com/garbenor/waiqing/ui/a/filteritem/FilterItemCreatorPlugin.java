package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;

import java.util.List;

/**
 * Plugin of list screens that adds or changes conditions after the function configuration built the
 * filter conditions.
 */
public interface FilterItemCreatorPlugin extends ActivityBasePlugin{

	/**
	 * Called with the conditions built so far; the list may be changed in place.
	 */
	public void onCreateFilterItems(BaseActivity activity,List<FilterItem> listFilterItem);
}
