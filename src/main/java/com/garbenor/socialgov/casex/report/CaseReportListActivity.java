/*
 * Hosts the two case report lists as swipeable tabs: the publicity tab shows
 * CaseAllReportListActivity and the my-task tab shows CaseMyReportListActivity. onCreate creates
 * the sliding helper, runs the base setup, and then adds both tabs and builds the view pager. The
 * my-task tab gets a custom header with an extra tip line, and other tab headers come from the
 * base class.
 */
package com.garbenor.socialgov.casex.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.utils.LayoutInflaterUtils;
import com.garbenor.waiqing.activity.CommonTabViewPagerActivityGroup;
import com.garbenor.waiqing.utils.WUtils;

/**
 * 单位人员上报
 */
public class CaseReportListActivity extends CommonTabViewPagerActivityGroup{
	
	private void addReportTabs(){
		addReportTab(WUtils.getString(R.string.case_publicity_task),"0");
		addReportTab(WUtils.getString(R.string.case_my_task),"1");
		initViewPager();
	}
	
	/**
	 * 
	 * @param title
	 * @param areaId 为0时显示全部管理的
	 */
	public void addReportTab(String title,String areaId){
		Intent intent = null;
		// Only "0" picks the all-reports list; any other id, including null, picks the my-task
		// list.
		if("0".equals(areaId)){
			intent = new Intent(this,CaseAllReportListActivity.class);
		}else{
			intent = new Intent(this,CaseMyReportListActivity.class);
		}
		// The tab title travels with the intent as its action.
		intent.setAction(title);
		addTab(title, intent);
	}
	
	public void addTabWidget(String title){
    		if(WUtils.getString(R.string.case_my_task).equals(title)){
    			View v_tab = LayoutInflaterUtils.inflate(CaseReportListActivity.this, 
    					com.garbenor.core.R.layout.common_viewpager_title_tab);
    			TextView tv_tab = (TextView)v_tab.findViewById(com.garbenor.core.R.id.tv);
    			tv_tab.setText(title);
    			tv_tab.setTextColor(mTabTextColor);
    			TextView tv_tip = (TextView)v_tab.findViewById(R.id.tv_tip);
    			tv_tip.setVisibility(View.VISIBLE);
    			tv_tip.setText(WUtils.getString(R.string.case_tip_only_see));
    			tv_tip.setTextColor(getResources().getColorStateList(com.garbenor.core.R.color.common_tab_tip_selectcolor));
    			v_tab.setOnClickListener(CaseReportListActivity.this);
    			// Zero width with weight 1 makes the tab take its share of the row width by weight
    			// rather than by the size of its content.
    			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
    			mTabWidget.addView(v_tab,lp);
    			// The title text view is registered under its title, which is the same key passed
    			// to addTabWidget.
    			mMapIdToTitleTextView.put(title, tv_tab);
    		}else{
    			super.addTabWidget(title);
    		}
	}
	
	
	public View getTitleTabView(int index){
		return super.getTitleTabView(index);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		createSlidingActivityHelper(savedInstanceState);
		super.onCreate(savedInstanceState);
		addReportTabs();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = getString(R.string.case_publicity_task);
	}
}
