/*
 * Serves as a map screen that also acts as a FindReceiver. buildHttpValues assembles request
 * parameters from the registered plugins and then from the onBuildHttpValues hook. On its first
 * call it also builds the list filter items, but only when the activity is hosted inside a parent.
 * refresh forwards to the startRefresh hook, which subclasses fill in.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.app.Activity;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FindReceiver;
import com.garbenor.waiqing.activity.fun.ListFilterItemsCreator;
import com.garbenor.waiqing.activity.fun.ListFilterItemsCreatorImpl;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapItemActivity extends XMapActivity implements FindReceiver {

	private List<FilterItem> mFilterItems = new ArrayList<FilterItem>();

	/**
	 * Makes sure the filter items are created once, on the first buildHttpValues call; later calls
	 * reuse mFilterItems.
	 */
	private boolean mFilterItemsCreated;

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.map_fragment;
	}

	/**
	 * 构建地图的请求
	 */
	public final HashMap<String, String> buildHttpValues() {
		if (!mFilterItemsCreated) {
			mFilterItemsCreated = true;
			if (useFilterItem()) {
				ListFilterItemsCreator mCreator = new ListFilterItemsCreatorImpl(
						this);
				mFilterItems.addAll(mCreator.createListFilterItems());
			}
		}
		HashMap<String, String> values = WUtils.buildHttpValuesByPlugin(this);
		onBuildHttpValues(values);
		return values;
	}

	/**
	 * Empty hook; subclasses put extra request parameters into the given map.
	 */
	public void onBuildHttpValues(HashMap<String, String> params) {

	}

	/**
	 * 是否需要过滤item
	 */
	public boolean useFilterItem() {
		Activity mParent = getParent();
		// 没有父视图 不再ActivityGroup里
		if (mParent == null) {
			return false;
		}
		return true;
	}

	@Override
	public List<FilterItem> getAllFilterItems() {
		return mFilterItems;
	}

	@Override
	public void refresh(HashMap<String, DataContext> results) {
		// The results map is ignored; every refresh simply calls startRefresh.
		startRefresh();
	}
	
	public void startRefresh() {
		
	}
	

}
