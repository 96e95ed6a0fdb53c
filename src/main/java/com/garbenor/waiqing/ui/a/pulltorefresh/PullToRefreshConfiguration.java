/*
 * Chainable settings object that a PullToRefreshConfigurationCreator fills in and
 * ConfigurationPullToRefreshActivity reads through its package-private fields;
 * launchConfigurationActivity starts that activity with the creator's class recorded in the launch
 * bundle.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;

import java.util.ArrayList;
import java.util.List;

public final class PullToRefreshConfiguration {
	
	String mTitle;
	String mEventCode;
	String mNoResultText;
	SetBaseAdapter<?> mSetAdapter;
	BaseAdapter mAdapter;
	/**
	 * mHasBgColor records whether a colour was set, since any int, zero included, is a valid
	 * colour.
	 */
	int mBgColor;
	boolean mHasBgColor;
	Class<?> mItemClass;
	/**
	 * Null or empty means no tab strip; tab order fixes each tab's adapter index and the position
	 * used to match counts.
	 */
	List<Tab> mTabs;
	String mInitTabName;
	/**
	 * When false, tabs with a count of zero or less cannot be selected by clicking.
	 */
	boolean mAllowClickNumberZero = true;
	/**
	 * Name of the HTTP parameter that carries the current tab's value.
	 */
	String mTabHttpKey = "status";
	
	public PullToRefreshConfiguration setTitle(String title) {
		mTitle = title;
		return this;
	}
	
	public PullToRefreshConfiguration setNoResultText(String noResultText) {
		mNoResultText = noResultText;
		return this;
	}
	
	public PullToRefreshConfiguration setSetAdapter(SetBaseAdapter<?> setAdapter) {
		mSetAdapter = setAdapter;
		return this;
	}
	
	public PullToRefreshConfiguration setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		return this;
	}
	
	public PullToRefreshConfiguration setEvent(String eventCode,Class<?> itemClass) {
		mEventCode = eventCode;
		mItemClass = itemClass;
		return this;
	}
	
	public PullToRefreshConfiguration setBgColor(int bgcolor) {
		mHasBgColor = true;
		mBgColor = bgcolor;
		return this;
	}
	
	public PullToRefreshConfiguration addTab(int color,String name,String tabPattern){
		return addTab(new Tab(color, name, tabPattern));
	}
	
	public PullToRefreshConfiguration addTab(Tab tab){
		if(mTabs == null){
			mTabs = new ArrayList<Tab>();
		}
		mTabs.add(tab);
		return this;
	}
	
	public PullToRefreshConfiguration setInitTab(String tabname){
		mInitTabName = tabname;
		return this;
	}
	
	public PullToRefreshConfiguration setAllowClickNumberZero(boolean allow){
		mAllowClickNumberZero = allow;
		return this;
	}
	
	public PullToRefreshConfiguration setTabHttpKey(String key){
		mTabHttpKey = key;
		return this;
	}
	
	public static void launchConfigurationActivity(Activity activity,
			Class<? extends PullToRefreshConfigurationCreator> creator,Bundle b){
		// A null bundle is replaced so the creator class can still be recorded.
		if(b == null){
			b = new Bundle();
		}
		ActivityValueTransfer.addPluginClassName(b, creator);
		SystemUtils.launchActivity(activity, ConfigurationPullToRefreshActivity.class, b);
	}
	
}
