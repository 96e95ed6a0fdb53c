/*
 * Describes one main tab: the activity it shows, its label, icon and sort key. Tabs sort ascending
 * by key: 10 against 40 gives -30, so 10 comes first. The builder-style setters return this so
 * they can be chained.
 */
package com.garbenor.waiqing.activity.main;

public class MainTabInfo implements Comparable<MainTabInfo>{

	public int mSortKey;
	public Class<?> mActivityClass;
	public String mTabName;
	public int mTabIcon;
	
	boolean mUseSingleActivity;
	boolean mNeedHideTabWidget;
	
	/**
	 * Leaves the sort key at 0, which places the tab ahead of the More tab's 40.
	 */
	public MainTabInfo(Class<?> activityClass,String tabName,int icon){
		mActivityClass = activityClass;
		mTabName = tabName;
		mTabIcon = icon;
	}
	
	public MainTabInfo(Class<?> activityClass,String tabName,int icon,int sortKey){
		mActivityClass = activityClass;
		mTabName = tabName;
		mTabIcon = icon;
		mSortKey = sortKey;
	}
	
	public MainTabInfo useSingleActivity(){
		mUseSingleActivity = true;
		return this;
	}

	public MainTabInfo setNeedHideTabWidget() {
		mNeedHideTabWidget = true;
		return this;
	}


	@Override
	public int compareTo(MainTabInfo another) {
		return mSortKey - another.mSortKey;
	}
}
