/*
 * Shows the same case report list as the all-reports screen, with the same
 * "/task/handling/reportList" event code, adapter, detail activity and fill activity, but adds
 * view_range=1 to every load request. It keeps the base detail intent, so no is_public_case flag
 * is added. The tab filter is set up after the base onCreate. Clicks reach the base handler before
 * the tab filter.
 */
package com.garbenor.socialgov.casex.report;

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

import java.util.HashMap;

public class CaseMyReportListActivity extends CaseBaseListActivity implements ExpendMenuView.OnMenuClickedListener{
	
	@Override
	protected SetBaseAdapter<CaseInfo> onCreateSetAdapter() {
		return new CasePartyInfoAdapter();
	}
	
	@Override
	protected Class<?> getDetailActivityClass() {
		return CasePartyDetailActivity.class;
	}
	
	public void setupReportList(){
		initTabFilter();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupReportList();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		if(ba.mTitleText == null){
			ba.mTitleTextStringId = R.string.unit_personnel_report;
		}
	}

	@Override
	public void onMenuClicked(ExpendMenuView parent, ExpendMenuView.Menu item) {
		launchFillActivityClass();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		tabFilterAction(v);
	}
	
	@Override
	protected Class<?> getFillActivityClass() {
		return CasePartyReportActivity.class;
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
	    super.onRefreshEventEnd(event);
	}
	
	@Override
	public String onGetLoadEventCode() {
		return "/task/handling/reportList";
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> params) {
	    // This is added before the base method runs, so view_range is already in the map when the
	    // base builds the rest of the request.
	    params.put("view_range", "1");
	    super.onBuildHttpValues(params);
	}
}
