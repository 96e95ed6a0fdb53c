package com.garbenor.waiqing.activity.fun;

import android.os.Bundle;

import com.garbenor.waiqing.ui.a.filteritem.FilterItem;

import java.util.List;

/**
 * Filter screen: its filter items, ending the filter, and the cache of data the filter items load.
 */
public interface FindSourceInterface {

	public List<FilterItem> getAllFilterItems();

	public void findFinish();

	/**
	 * Data the filter items loaded before, so they need not load it again.
	 */
	public Bundle getCache();

	public void addCache(Bundle bundle);
}
