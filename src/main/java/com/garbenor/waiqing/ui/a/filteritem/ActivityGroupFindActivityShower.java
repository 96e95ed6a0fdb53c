/*
 * Shows the filter screen for the activity currently on top of an ActivityGroup, delegating to the
 * shower that FindStyle gives for that activity. When the filter item is not alone, the receiver
 * is wrapped. Refresh results are stored in a map keyed by filter id and passed to the optional
 * listener, and getAllFilterItems reapplies the stored values to the receiver's items. This keeps
 * the chosen filters when list items are reused, and getFilterDatas returns the last stored map.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.app.ActivityGroup;
import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Listener;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FindActivityParentShower;
import com.garbenor.waiqing.activity.fun.FindActivityShower2;
import com.garbenor.waiqing.activity.fun.FindReceiver;

import java.util.HashMap;
import java.util.List;

/**
 * 筛选里,支持使用activitygroup的
 *
 * */
public class ActivityGroupFindActivityShower implements FindActivityShower2{
	
	private ActivityGroup mActivityGroup;
	private FindStyle mFindStyle;
	private boolean mAloneFilterItem;
	private HashMap<String, DataContext> mMapIdToFilterData = new HashMap<String, DataContext>();
	private Listener<HashMap<String, DataContext>> mRefreshListener;
	
	public ActivityGroupFindActivityShower(ActivityGroup activityGroup,FindStyle findStyle) {
		mActivityGroup = activityGroup;
		mFindStyle = findStyle;
	}
	
	/**非复用列表项*/
	public ActivityGroupFindActivityShower setAloneFilterItem(boolean alone){
		mAloneFilterItem = alone;
		return this;
	}
	
	public ActivityGroupFindActivityShower setRefreshListener(Listener<HashMap<String, DataContext>> listener){
		mRefreshListener = listener;
		return this;
	}
	
	public HashMap<String, DataContext> getFilterDatas(){
		return mMapIdToFilterData;
	}
	
	@Override
	public void showFindActivity(Bundle extras) {
		showFindActivity(null, extras);
	}
	
	@Override
	public void showFindActivity(final FindReceiver receiver, Bundle extras) {
		// The current activity is cast to BaseActivity, so the group must be hosting one.
		BaseActivity activity = (BaseActivity) mActivityGroup.getCurrentActivity();
		FindReceiver findReceiver = receiver;
		// When no receiver is passed in, one is looked up from the current activity.
		if(findReceiver == null){
			// 参考ActivityFindActivityShower
			findReceiver = FindActivityParentShower.getFindReceiver(activity);
		}
		final FindReceiver originalReceiver = findReceiver;
		// In alone mode the receiver is passed through unchanged, so nothing is recorded in the
		// map.
		if(mAloneFilterItem){
			mFindStyle.getFindActivityShower(activity).showFindActivity(findReceiver,extras);
		}else{
			mFindStyle.getFindActivityShower(activity).showFindActivity(new FindReceiver() {
				
				@Override
				public void refresh(HashMap<String, DataContext> data) {
					// The map is replaced rather than merged, so ids missing from the latest
					// refresh lose their saved data.
					mMapIdToFilterData = data;
					if(mRefreshListener != null){
						mRefreshListener.onListenCallback(data);
					}
				}
				
				@Override
				public List<FilterItem> getAllFilterItems() {
					List<FilterItem> listItems = originalReceiver.getAllFilterItems();
					for(FilterItem item : listItems){
						DataContext dataContext = mMapIdToFilterData.get(item.getId());
						// Items with no saved entry keep their current filter data.
						if(dataContext != null){
							item.setCurrentFilterData(dataContext);
						}
					}
					return listItems;
				}
			},extras);
		}
	}

}
