/*
 * Builds a screen's filter items once: gets the items from the function configuration for the
 * activity's function id, lets each FilterItemCreatorPlugin adjust that list, applies preset
 * filter data from the launching intent, then marks every item as fully created.
 */
package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ListFilterItemsCreatorImpl implements ListFilterItemsCreator{

	BaseActivity mActivity;
	boolean mIsCreated;
	
	public ListFilterItemsCreatorImpl(BaseActivity activity){
		mActivity = activity;
	}
	
	@Override
	public List<FilterItem> createListFilterItems() {
		// Only the first call builds items; later calls get an empty immutable list, so callers
		// must keep the first result.
		if(mIsCreated == false){
			mIsCreated = true;
			
			List<FilterItem> list = FunctionManager.getFunctionConfiguration(WUtils.getFunId(mActivity))
					                               .createFilterItems(mActivity);
			
			for(FilterItemCreatorPlugin plugin : mActivity.getPlugins(FilterItemCreatorPlugin.class)){
				plugin.onCreateFilterItems(mActivity, list);
			}
			
			// Preset data is matched to items by item id; items with no entry are left unchanged.
			HashMap<String, DataContext> hmDataContext = (HashMap<String, DataContext>) mActivity.getIntent()
					                                                                             .getSerializableExtra(Extra_FilterData);
			
			for(FilterItem item : list){
				item.addListActivityFilter(mActivity);
				if(hmDataContext != null){
					DataContext data = hmDataContext.get(item.getId());
					if(data != null){
						item.setCurrentFilterData(data);
					}
				}
			}
			
			// A separate pass, so setAllFilterItemCreated runs only after every item is registered
			// and has its preset data.
			for(FilterItem item : list){
				item.setAllFilterItemCreated();
			}
			
			return list;
		}
		return Collections.emptyList();
	}

}
