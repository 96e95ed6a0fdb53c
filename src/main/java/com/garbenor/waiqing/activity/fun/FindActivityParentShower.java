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
 * ActivityGroup里的筛选：筛选界面放在侧滑菜单里，筛选结果交给当时显示的列表（FindReceiver）。
 */
public class FindActivityParentShower extends SlidingMenuActivityShower{

	/**
	 * 界面本身是FindReceiver就用它，否则用它的FindReceiver插件。
	 */
	public static FindReceiver getFindReceiver(BaseActivity activity){
		if(activity instanceof FindReceiver){
			return (FindReceiver)activity;
		}
		return activity == null ? null : WUtils.getSinglePlugin(activity, FindReceiver.class);
	}

	private FindReceiver mFindReceiver;
	private Bundle mCache;

	public FindActivityParentShower(ActivityGroup activity, SlidingActivityHelper slidingHelper) {
		super(activity, slidingHelper);
	}

	/**
	 * 打开筛选界面，带上列表当前的筛选值（"data"）和筛选项缓存（"FindDataCache"）。
	 */
	public void showFindActivity(Bundle extras){
		Activity current = mActivity.getCurrentActivity();
		mFindReceiver = current instanceof BaseActivity ? getFindReceiver((BaseActivity)current) : null;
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
		Class<?> findClass = fc == null ? Find2Activity.class : fc.getFindActivityClass();
		showMenuActivity(findClass, bundle);
	}

	/**
	 * 筛选完成：把筛选界面的值交给列表并刷新，关闭侧滑菜单。
	 */
	public void findFinish(){
		Activity find = mLastMenuActivityId == null ? null : mActivity.getLocalActivityManager().getActivity(mLastMenuActivityId);
		if(find instanceof Find2Activity && mFindReceiver != null){
			Find2Activity findActivity = (Find2Activity)find;
			HashMap<String, DataContext> data = findActivity.getFilterDatas();
			if(findActivity.isFilterChanged()){
				for(FilterItem item : mFindReceiver.getAllFilterItems()){
					item.setCurrentFilterData(data.get(item.getId()));
				}
				mFindReceiver.refresh(data);
			}
		}
		menuFinish();
	}

	/**
	 * 筛选项加载的数据，下次打开筛选界面时带回去，避免重复请求。
	 */
	public void addCache(Bundle bundle){
		if(mCache == null){
			mCache = new Bundle();
		}
		mCache.putAll(bundle);
	}
}
