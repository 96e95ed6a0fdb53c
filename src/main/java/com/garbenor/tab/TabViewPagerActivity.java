/*
 * An activity group that pairs a view pager with a SimpleTabLayout bound to the layoutTab view of
 * its activity layout. Each added tab intent creates a tab with the same name, each page change
 * selects the matching tab, and each tab selection moves the pager, so the two stay in step.
 */
package com.garbenor.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.tab.SimpleTabLayout.OnTabSelectedListener;
import com.garbenor.waiqing.activity.XViewPagerActivityGroup;
import com.garbenor.waiqing_xunfang.R;

public class TabViewPagerActivity extends XViewPagerActivityGroup implements OnTabSelectedListener{

	SimpleTabLayout mTabLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTabLayout = new SimpleTabLayout();
		// inflate(this) looks up layoutTab among the activity's views, so it runs after
		// super.onCreate.
		mTabLayout.inflate(this);
		mTabLayout.setOnTabSelectedListener(this);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.tab_viewpager_activity;
	}
	
	@Override
	protected void onTabIntentAdded(String name, Intent intent) {
		super.onTabIntentAdded(name, intent);
		mTabLayout.addTab(name);
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Selecting the tab calls onTabSelected back, which sets the same pager item again.
		mTabLayout.setCurrentTab(position);
	}
	
	@Override
	public void onTabSelected(int index) {
		// Tab indices match pager positions because tabs are added in the same order as the tab
		// intents.
		mViewPager.setCurrentItem(index);
	}

	public SimpleTabLayout getTabLayout(){
		return mTabLayout;
	}
	
	public int getTabCount(){
		return mTabLayout.getTabCount();
	}
	
	public int getCurrentTab(){
		return mTabLayout.getCurrentTab();
	}
	
	public View getTabView(int index){
		try{
			return mTabLayout.getTabView(index);
		}catch(Exception e){
			return null;
		}
	}
}
