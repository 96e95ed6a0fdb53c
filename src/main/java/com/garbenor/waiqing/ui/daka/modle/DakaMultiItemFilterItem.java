/*
 * Multi-item filter whose default data context carries an id chosen by the caller.
 */
package com.garbenor.waiqing.ui.daka.modle;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;

public class DakaMultiItemFilterItem extends MultiItemFilterItem {

	private String defaultDataId = "";

	public DakaMultiItemFilterItem(String title) {
		super(title);
	}

	public DakaMultiItemFilterItem(String title, int itemClass) {
		super(title, itemClass);
	}

	public void setDefaultDataId(String id) {
		this.defaultDataId = id;
	}

	/**
	 * Builds a fresh DataContext on each call from the id last given to setDefaultDataId.
	 */
	@Override
	public DataContext buildDefaultDataContext() {
		return new DataContext(defaultDataId);
	}

}
