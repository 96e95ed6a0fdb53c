/*
 * Makes its tab loader re-check the no-result state each time an observed adapter's item count
 * changes.
 */
package com.garbenor.waiqing.ui.a.tab;

import com.garbenor.adapter.SetBaseAdapter;

public class TabCheckNoResultItemObserver implements SetBaseAdapter.ItemObserver{

	private TabLoadActivityPlugin.TabLoader	mTabLoader;
	
	public TabCheckNoResultItemObserver(TabLoadActivityPlugin.TabLoader loader){
		this.mTabLoader = loader;
	}
	
	@Override
	public void onItemCountChanged(SetBaseAdapter<?> sender) {
		mTabLoader.checkNoResult();
	}

}
