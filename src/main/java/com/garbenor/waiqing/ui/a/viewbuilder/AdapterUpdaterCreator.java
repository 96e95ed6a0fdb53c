/*
 * Factory contract that produces an AdapterUpdater bound to a given BaseActivity.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import com.garbenor.core.BaseActivity;

public interface AdapterUpdaterCreator<Item,Adapter> {
	
	public AdapterUpdater<Item, Adapter> onCreateAdapterUpdater(BaseActivity activity);

}
