package com.garbenor.waiqing.activity.fun;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.SlidingMenuActivityShower;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.utils.WUtils;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

import java.util.HashMap;

/**
 * Filter inside an ActivityGroup: the filter screen is in the sliding menu and the result goes to
 * the list shown then (FindReceiver).
 */
public class FindActivityParentShower extends SlidingMenuActivityShower{

	/**
	 * The screen itself when it is a FindReceiver, else its FindReceiver plugin.
	 */
	public static FindReceiver getFindReceiver(BaseActivity activity){
		// A screen that is itself a receiver wins over any plugin it carries.
		if(activity instanceof FindReceiver){
			return (FindReceiver)activity;
		}
		// A null screen gives a null receiver.
		return activity == null ? null : WUtils.getSinglePlugin(activity, FindReceiver.class);
	}

	private FindReceiver mFindReceiver;
	private Bundle mCache;

	public FindActivityParentShower(ActivityGroup activity, SlidingActivityHelper slidingHelper) {
		super(activity, slidingHelper);
	}

	/**
	 * Opens the filter screen with the list's current filter values ("data") and the filter items'
	 * cache ("FindDataCache").
	 */
	public void showFindActivity(Bundle extras){
		Activity current = mActivity.getCurrentActivity();
		// The receiver is taken from the child shown now and kept for findFinish. A child that is
		// not a BaseActivity, or has no receiver, gives null: no "data" is sent, and findFinish
		// only closes the menu.
		mFindReceiver = current instanceof BaseActivity ? getFindReceiver((BaseActivity)current) : null;
		// A copy, so the puts below leave the caller's bundle unchanged.
		Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
		if(mFindReceiver != null){
			HashMap<String, DataContext> data = new HashMap<String, DataContext>();
			for(FilterItem fi : mFindReceiver.getAllFilterItems()){
				data.put(fi.getId(), fi.getCurrentFilterData());
			}
			bundle.putSerializable("data", data);
		}
		if(mCache != null){
			bundle.putBundle("FindDataCache", mCache);
		}
		FunctionConfiguration fc = FunctionManager.getFunctionConfiguration(WUtils.getFunId(mActivity));
		// With no function configuration, Find2Activity is the filter screen.
		Class<?> findClass = fc == null ? Find2Activity.class : fc.getFindActivityClass();
		showMenuActivity(findClass, bundle);
	}

	/**
	 * Filtering is done: the filter screen's values go to the list, which refreshes, and the
	 * sliding menu closes.
	 */
	public void findFinish(){
		// If no menu screen was shown yet, find is null and only the menu closes.
		Activity find = mLastMenuActivityId == null ? null : mActivity.getLocalActivityManager().getActivity(mLastMenuActivityId);
		// Results are read only from a Find2Activity.
		if(find instanceof Find2Activity && mFindReceiver != null){
			Find2Activity findActivity = (Find2Activity)find;
			HashMap<String, DataContext> data = findActivity.getFilterDatas();
			// Unchanged filters leave the items and the list as they are.
			if(findActivity.isFilterChanged()){
				for(FilterItem item : mFindReceiver.getAllFilterItems()){
					// An item whose id is missing from data gets null.
					item.setCurrentFilterData(data.get(item.getId()));
				}
				mFindReceiver.refresh(data);
			}
		}
		// The menu closes in every case.
		menuFinish();
	}

	/**
	 * Data the filter items loaded; it goes back the next time the filter screen opens, so nothing
	 * is asked twice.
	 */
	public void addCache(Bundle bundle){
		if(mCache == null){
			mCache = new Bundle();
		}
		// A later key overwrites an earlier one. The cache lasts as long as this shower, across
		// openings.
		mCache.putAll(bundle);
	}
}
