/*
 * Lists cases for one case type through BaseListViewActivity and opens a case's detail screen when
 * a row is tapped. The type id from the intent feeds the CaseListConfig, and the GetCaseOperation
 * event is handled by a refresh handler bound to this list.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.base.BaseListViewActivity;
import com.garbenor.waiqing.xunfang.casex.base.BaseListViewConfig;
import com.garbenor.waiqing.xunfang.casex.base.CaseListConfig;
import com.garbenor.waiqing.xunfang.casex.casedetail.CaseDetailActivity2;
import com.garbenor.waiqing_xunfang.R;

public class CaseParameterActivity extends BaseListViewActivity {

	public String case_type_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the field is already set if the base class calls
		// getListViewConfig during its own creation; a missing extra leaves it null.
		case_type_id = getIntent().getStringExtra("case_type_id");
		super.onCreate(savedInstanceState);
		setNoResultText(WUtils.getString(R.string.case_no_data));
		
		// Hands the GetCaseOperation event to a RefreshActivityEventHandler bound to this screen's
		// pull-to-refresh plugin.
		registerActivityEventHandlerEx(CaseUrl.GetCaseOperation, new RefreshActivityEventHandler(mPullToRefreshPlugin));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);

		attribute.mTitleText = WUtils.getString(R.string.case_parameter);
		attribute.mActivityLayoutId = R.layout.activity_pulltorefresh;
	}

	@Override
	protected BaseListViewConfig getListViewConfig() {
		return new CaseListConfig(case_type_id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// Only CaseListItem rows open CaseDetailActivity2, passing the row's id under the key id.
		if (item instanceof CaseListConfig.CaseListItem) {
			Bundle bundle = new Bundle();
			bundle.putString("id", ((CaseListConfig.CaseListItem) item).id);
			SystemUtils.launchActivity(this, CaseDetailActivity2.class, bundle);
		}

	}
}
