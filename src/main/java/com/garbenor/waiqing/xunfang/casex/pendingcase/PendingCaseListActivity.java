/*
 * Shared list screen for the pending-case tabs; subclasses supply the list config. This class sets
 * the empty-list text and drops its own title inside the tab container. Tapping a case opens
 * CaseDetailActivity2. A "/cases/process/operation" event is handled by a
 * RefreshActivityEventHandler bound to the pull-to-refresh plugin.
 */
package com.garbenor.waiqing.xunfang.casex.pendingcase;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.base.BaseListViewActivity;
import com.garbenor.waiqing.xunfang.casex.casedetail.CaseDetailActivity2;
import com.garbenor.waiqing_xunfang.R;

public class PendingCaseListActivity extends BaseListViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNoResultText(WUtils.getString(R.string.case_no_data));

		registerActivityEventHandlerEx("/cases/process/operation",
				new RefreshActivityEventHandler(mPullToRefreshPlugin));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_pulltorefresh;
		baseAttribute.mHasTitle = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if (item instanceof PendingCaseListConfig.PendingCaseListItem) {
			String id = ((PendingCaseListConfig.PendingCaseListItem) item).id;
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			SystemUtils.launchActivity(this, CaseDetailActivity2.class, bundle);
		}
	}
}
