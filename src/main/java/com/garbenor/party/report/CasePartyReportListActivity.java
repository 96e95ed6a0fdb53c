/*
 * List of party reports loaded from /task/handling/reportList. The expandable menu opens the fill
 * form, rows use CasePartyInfoAdapter and open the detail screen, and the tab filter built from
 * CasePartyFilterItemCreatorPlugin feeds its chosen values into each request.
 */
package com.garbenor.party.report;

import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.menu.ExpendMenuActivityPlugin;
import com.garbenor.menu.ExpendMenuView;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.CaseBaseListActivity;
import com.garbenor.socialgov.casex.base.CaseInfo;

import java.util.HashMap;

public class CasePartyReportListActivity extends CaseBaseListActivity implements ExpendMenuView.OnMenuClickedListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExpendMenuActivityPlugin plugin = new ExpendMenuActivityPlugin();
		registerPlugin(plugin);
		// Every menu click goes to onMenuClicked, which opens the report form.
		plugin.addDefault().setOnMenuClickedListener(this);
		
		setFilterPlugin();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleTextStringId = R.string.unit_personnel_report;
		}
	}
	
	@Override
	public void onMenuClicked(ExpendMenuView emv, ExpendMenuView.Menu menu) {
		launchFillActivityClass();
	}
	
	@Override
	protected SetBaseAdapter<CaseInfo> onCreateSetAdapter() {
		return new CasePartyInfoAdapter();
	}
	
	@Override
	protected Class<?> getDetailActivityClass() {
		return CasePartyDetailActivity.class;
	}
	
	@Override
	protected Class<?> getFillActivityClass() {
		return CasePartyReportActivity.class;
	}
	
	// ----------------------filter----------------------//
	@Override
	public void onClick(View v) {
		super.onClick(v);
		tabFilterAction(v);
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> hashMap) {
		// Filter values go in first; if the base writes the same keys afterwards, its values
		// replace the filter's.
		hashMap.putAll(mHashMap);

		super.onBuildHttpValues(hashMap);
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// setTopNum runs only for a successful refresh of the report list event; failures and
		// other event codes skip it.
		if(event.isSuccess()){
			if(event.isEventCode("/task/handling/reportList")){
				setTopNum(event);
			}
		}
	}
	// ----------------------filter----------------------//
	
	// ---------------------- filter plugin ----------------------//
	public void setFilterPlugin(){
		// Registered ahead of initTabFilter, so the plugin is already in place when the tab filter
		// is initialised.
		registerPlugin(new CasePartyFilterItemCreatorPlugin());
		initTabFilter();
	}
	// ---------------------- filter plugin ----------------------//

	@Override
	public String onGetLoadEventCode() {
		return "/task/handling/reportList";
	}

}
