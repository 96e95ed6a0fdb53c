/*
 * Shows a pull-to-refresh, searchable list of law-enforcement users loaded from GetLawUserList and
 * returns the one tapped to the caller. onCreateAdapter builds the adapter, onCreate hands it to a
 * SimplePullToRefreshPlugin that loads pages and reruns the query with the search box text, and
 * onItemClick packs the chosen user into the result intent.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.infoitem.EditAdapterWrapper;
import com.garbenor.waiqing_xunfang.R;

public class CaseChooseUserActivity extends PullToRefreshActivity{

	CaseLawUserAdapter mCaseUserAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The runner is registered under the same path it requests, and the plugin below fires
		// loads by that same constant, so the two codes must match.
		mEventManager.registerEventRunner(CaseUrl.GetLawUserList, new SimpleGetListRunner(CaseUrl.GetLawUserList, CaseLawUser.class));
		
		setNoResultTextId(R.string.no_content);
		
		EditText etSearch = findViewById(R.id.etSearch);
		// Passes mCaseUserAdapter, the inner adapter saved by onCreateAdapter, not the
		// EditAdapterWrapper, so that field must already be assigned here.
		SimplePullToRefreshPlugin plugin = new SimplePullToRefreshPlugin(mPullToRefreshPlugin, 
				mCaseUserAdapter).setLoadEventCode(CaseUrl.GetLawUserList)
		.setSearchEditText(etSearch)
		.setSearchHttpKey("keyword");
		plugin.getSearchHandler().setClearWhenEmptyKey(false);
		registerPlugin(plugin);
	}

	
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		// A null title extra falls back to the string resource; any non-null extra, even an empty
		// one, is used as given.
		attribute.mTitleText = getIntent().getStringExtra("title");
		if(attribute.mTitleText == null){
			attribute.mTitleTextStringId = R.string.case_choose_law_user;
		}
		attribute.mActivityLayoutId = R.layout.simple_choose_activity;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		return new EditAdapterWrapper(mCaseUserAdapter = new CaseLawUserAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// Rows that are not CaseLawUser are ignored and the screen stays open; a match goes back
		// under the result extra with RESULT_OK.
		if(item instanceof CaseLawUser){
			Intent data = new Intent();
			data.putExtra("result", (CaseLawUser)item);
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	
	
}
