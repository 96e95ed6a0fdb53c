package com.garbenor.waiqing.function;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;

import java.util.List;

public interface AddFilterFunPlugin extends FunIdBasePlugin{
	
	/**
	 * Implementations add their items to the given list in place. Nothing is returned.
	 */
	public void onAddFilterItems(BaseActivity act,List<FilterItem> list);
	
}
