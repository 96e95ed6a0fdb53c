/*
 * A fluent builder that SimpleTabActivity reads directly through package-private fields: the
 * title-search flag, the ordered tab loaders, and an optional adapter creator.
 */
package com.garbenor.waiqing.ui.a.tab;

import java.util.ArrayList;
import java.util.List;

public final class TabActivityConfiguration{

	boolean	mUseTitleSearch;
	
	/**
	 * Add order becomes tab order, one tab per loader.
	 */
	List<TabLoadActivityPlugin.TabLoader>	mTabLoaders = new ArrayList<TabLoadActivityPlugin.TabLoader>();
	
	TabAdapterCreator								mTabAdapterCreator;
	
	public TabActivityConfiguration useTitleSearch(){
		mUseTitleSearch = true;
		return this;
	}
	
	public TabActivityConfiguration addTabLoader(TabLoadActivityPlugin.TabLoader tabLoader){
		mTabLoaders.add(tabLoader);
		return this;
	}
	
	public TabActivityConfiguration setTabAdapterCreator(TabAdapterCreator tabAdapterCreator) {
		this.mTabAdapterCreator = tabAdapterCreator;
		return this;
	}

	
}
