/*
 * Lists cases reported by the public, loaded through the report-list event code. Rows use
 * CaseMassesInfoAdapter, a row opens CaseMassesDetailActivity, and the default expand-menu item
 * opens CaseMassesReportActivity for a new report. Filter values in mHashMap are merged into the
 * request values.
 */
package com.garbenor.socialgov.masses.report;

import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;
import com.garbenor.menu.ExpendMenuActivityPlugin;
import com.garbenor.menu.ExpendMenuView;
import com.garbenor.socialgov.casex.base.CaseBaseListActivity;
import com.garbenor.socialgov.casex.base.CaseInfo;

import java.util.HashMap;

public class CaseMassesReportListActivity extends CaseBaseListActivity implements ExpendMenuView.OnMenuClickedListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExpendMenuActivityPlugin menuPlugin = new ExpendMenuActivityPlugin();
		registerPlugin(menuPlugin);
		// The activity is its own menu listener, so any click on the default menu launches the
		// fill screen.
		menuPlugin.addDefault().setOnMenuClickedListener(this);
		setFilterPlugin();
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
	}
	
	@Override
	public void onMenuClicked(ExpendMenuView view, ExpendMenuView.Menu menu) {
		launchFillActivityClass();
	}
	
	@Override
	protected SetBaseAdapter<CaseInfo> onCreateSetAdapter() {
		return new CaseMassesInfoAdapter();
	}
	@Override
	protected Class<?> getDetailActivityClass() {
		return CaseMassesDetailActivity.class;
	}
	@Override
	protected Class<?> getFillActivityClass() {
		return CaseMassesReportActivity.class;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		tabFilterAction(v);
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> values) {
		// Filter values go in first, so any key that super.onBuildHttpValues also puts ends up
		// with the base value.
		values.putAll(mHashMap);
		super.onBuildHttpValues(values);
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// Only a successful load of this screen's own list updates the top count; failed refreshes
		// and other event codes leave it unchanged.
		if(event.isSuccess() && event.isEventCode("/task/handling/reportList")){
			setTopNum(event);
		}
	}
	@Override
	public void onOneRefreshEventEnd(Event event) {
		super.onOneRefreshEventEnd(event);
	}
	
	public void setFilterPlugin(){
		registerPlugin(new CaseMassesFilterItemCreatorPlugin());
		initTabFilter();
	}
	
	@Override
	public String onGetLoadEventCode() {
		return "/task/handling/reportList";
	}
}
