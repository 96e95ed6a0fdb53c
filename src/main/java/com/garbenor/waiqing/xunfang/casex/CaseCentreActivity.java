/*
 * Case centre screen: a fixed pending-case entry sits above a pull-to-refresh list of case types
 * loaded from /cases/process/casecenterlist. onCreateAdapter builds both sections, and onCreate
 * registers the loader and hands the second section to the refresh plugin. onItemClick opens the
 * parameter screen for a loaded type, or the launch class of the fixed entry.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.xunfang.casex.base.CaseCentreAdapter;
import com.garbenor.waiqing.xunfang.casex.base.CaseCentreItem;
import com.garbenor.waiqing.xunfang.casex.pendingcase.PendingCaseActivity;
import com.garbenor.waiqing_xunfang.R;

public class CaseCentreActivity extends PullToRefreshActivity{
	
	private CaseCentreAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setBackgroundColor(0xfff0f0f0);
		mEventManager.registerEventRunner("/cases/process/casecenterlist", new SimpleGetListRunner("/cases/process/casecenterlist", CaseCentreListItem.class));
		// mAdapter is the second section, so loaded rows appear below the fixed entry.
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mAdapter).setLoadEventCode("/cases/process/casecenterlist"));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		baseAttribute.mTitleTextStringId = R.string.case_centre;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter sectionAdapter = new SectionAdapter();
		
		CaseCentreAdapter aCaseCentreAdapter = new CaseCentreAdapter(R.layout.xunfang_casex_case_centre_adapter);
		// The first section holds a single item, which opens PendingCaseActivity.
		aCaseCentreAdapter.addItem(new CaseCentreItem(R.string.pending_case).setLaunchActivityClass(PendingCaseActivity.class));
		sectionAdapter.addSection(aCaseCentreAdapter);
		
		mAdapter = new CaseCentreAdapter(R.layout.xunfang_casex_case_centre_adapter);
		sectionAdapter.addSection(mAdapter);
		
		return sectionAdapter;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// CaseCentreListItem extends CaseCentreItem, so this check must come first; if reversed,
		// loaded rows would take the fixed-entry branch.
		if(item instanceof CaseCentreListItem){
			CaseCentreListItem cci = (CaseCentreListItem)item;
			Intent intent = new Intent(this, CaseParameterActivity.class);
			intent.putExtra("case_type_id", cci.case_type_id);
			startActivity(intent);
		}else if(item instanceof CaseCentreItem){
			CaseCentreItem cci = (CaseCentreItem) item;
			startActivity(new Intent(this, cci.mLaunchActivityClass));
		}
	}
	
	/**
	 * Row type the list runner builds for loaded case types. lunchAddActivity opens
	 * WritListActivity with this type id and case_process_id 0, both added through
	 * ActivityValueTransfer.addHttpMapValue.
	 */
	private static class CaseCentreListItem extends CaseCentreItem{
		
		public String case_type_id;
		
		@Override
		public void lunchAddActivity(Activity activity) {
			Bundle extras = new Bundle();
			 
			ActivityValueTransfer.addHttpMapValue(extras, "case_type_id", case_type_id);
			ActivityValueTransfer.addHttpMapValue(extras, "case_process_id", "0");
			SystemUtils.launchActivity(activity, WritListActivity.class, extras);
		}
	}

}
