/*
 * Shows a filterable list of case reports loaded from the "/task/handling/reportList" event code
 * and drawn by CasePartyInfoAdapter. Tapping a row opens CasePartyDetailActivity with an extra
 * "is_public_case" flag set to true. The menu opens CasePartyReportActivity to fill a new report.
 * onCreate sets up the tab filter only after the base list is created. View clicks go to the base
 * handler first and then to the tab filter.
 */
package com.garbenor.socialgov.casex.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.menu.ExpendMenuView;
import com.garbenor.party.report.CasePartyDetailActivity;
import com.garbenor.party.report.CasePartyReportActivity;
import com.garbenor.party.report.CasePartyInfoAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.CaseBaseListActivity;
import com.garbenor.socialgov.casex.base.CaseInfo;

public class CaseAllReportListActivity extends CaseBaseListActivity 
	implements ExpendMenuView.OnMenuClickedListener{
	
	protected Intent getPublicDetailIntent(CaseInfo info){
		// This calls the base version directly, because calling the overridden
		// getDetailActivityIntent here would recurse back into this method.
		Intent intent = super.getDetailActivityIntent(info);
		intent.putExtra("is_public_case", true);
		return intent;
	}
	
	public void setupReportList(){
		initTabFilter();
	}
	
	@Override
	public void onMenuClicked(ExpendMenuView parent, ExpendMenuView.Menu item) {
		launchFillActivityClass();
	}
	
	@Override
	protected SetBaseAdapter<CaseInfo> onCreateSetAdapter() {
		return new CasePartyInfoAdapter();
	}
	
	@Override
	protected Class<?> getFillActivityClass() {
		return CasePartyReportActivity.class;
	}

	@Override
	protected Class<?> getDetailActivityClass() {
		return CasePartyDetailActivity.class;
	}
	
	@Override
	protected Intent getDetailActivityIntent(CaseInfo obj) {
		return getPublicDetailIntent(obj);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupReportList();
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
	    super.onRefreshEventEnd(event);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// The report title string is used only as a fallback, when no title text was already
		// supplied.
		if(ba.mTitleText == null){
			ba.mTitleTextStringId = R.string.unit_personnel_report;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		tabFilterAction(v);
	}
	@Override
	public String onGetLoadEventCode() {
		return "/task/handling/reportList";
	}
}
