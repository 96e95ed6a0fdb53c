/*
 * Abstract tab screen for the work-report functions that adds three tab buttons (latest comments
 * with an unread badge, write a report, statistics) and sends their clicks to other activities.
 * onCreate subscribes to unread-change events and onDestroy unsubscribes, so the badge on the
 * comments tab is updated while the activity lives. Tab buttons are told apart by their label
 * text, so the labels built in onCreate and the comparisons in onTabButtonClicked must produce the
 * same strings. Subclasses supply getType, which is handed to the comments list.
 */
package com.garbenor.waiqing.ui.workreport;

import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.PerspectiveTabActivity;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

public abstract class BaseTabActivity extends PerspectiveTabActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addTabButtonView();
		mDispatchBackPressed = true;
		
		AndroidEventManager.getInstance().addEventListener(WQEventCode.Notify_Function_Unread_Changed, this);
		// The comments tab is passed through WUtils.updateUnreadUI with this function's id so it
		// starts with the current unread state.
		mTabAdapter.addItem(WUtils.updateUnreadUI(new TabButtonAdapter.TabButtonInfo(getString(R.string.latest_comments), R.drawable.tab_btn_chat),getFunctionId()));
		// The label is "write" plus the current title text; onTabButtonClicked rebuilds the same
		// string to recognise this tab, so the title must not change in between.
		mTabAdapter.addItem(getString(R.string.write)+mTextViewTitle.getText(), R.drawable.tab_btn_plus);
		mTabAdapter.addItem(new TabButtonAdapter.TabButtonInfo(WorkReportUtils.getStatisticTitle(this), R.drawable.tab_btn_visit));//手动设置统计
		
	}

	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButtonInfo) {
		super.onTabButtonClicked(tabButtonInfo);
		
		if(tabButtonInfo.getId().equals(WorkReportUtils.getStatisticTitle(this))){//跳转到 报表统计
			Bundle bundle = new Bundle();
			// This screen's intent extras, when present, are forwarded so the statistics screen
			// gets the same parameters.
			if(getIntent().getExtras()!=null)
				bundle.putAll(getIntent().getExtras());
			SystemUtils.launchActivity(this, WorkReportStatisticTabActivity.class, bundle);
		}
		else if(tabButtonInfo.getId().equals(getString(R.string.latest_comments))){//最新点评
			SystemUtils.launchIDActivity(this, NewMessageActivity.class,getType());
		}
		else if(tabButtonInfo.getId().equals(getString(R.string.write)+mTextViewTitle.getText())){//录入汇报
			// The fill activity comes from the configuration of the current function id; when none
			// is configured the click does nothing.
			Class<?> cls = FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).getFillActivityClass();			
			if(cls!=null){				
				SystemUtils.launchActivity(this, cls);
			}
		}		
	}
	
	@Override
	public void handleViewType(int pViewType){
		// For an accepted view type the old child activities are cleared and a new child is
		// started: type 3 shows mTabClass, and any other type shows WorkReportOrgActivity.
		if(checkViewType(pViewType)){
			setViewType(pViewType);
			clearActivitys();
			if(pViewType == 3){
				setChildTab(new Intent(this, mTabClass));
			}else{
				setChildTab(new Intent(this, WorkReportOrgActivity.class));
			}
		}
	}
	
	/**
	 * Report type handed to NewMessageActivity when the comments tab is clicked.
	 */
	protected abstract String getType();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AndroidEventManager.getInstance().removeEventListener(WQEventCode.Notify_Function_Unread_Changed, this);
		
	}
	
	@Override
	public void onEventRunEnd(Event pEvent) {
		super.onEventRunEnd(pEvent);
		if(pEvent.getEventCode() == WQEventCode.Notify_Function_Unread_Changed){
			// Parameter 0 is a function id; only events for this activity's own function refresh
			// the badge, and others are ignored.
			String funId = (String) pEvent.getParamAtIndex(0);
			if(getFunctionId().equals(funId)){
				WUtils.updateUnreadUI(mTabAdapter, getString(R.string.latest_comments), funId);
			}
		}
	}
}
