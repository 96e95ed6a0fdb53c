/*
 * Shows the case statistics detail table, taking its layout from CaseStatisticConfiguration and
 * its adapter from CaseStatisticAdapter. onCreate stores the optional "parmas" map from the
 * intent, and buildParams later merges that map into every request's parameters before plugin
 * values and the base class add theirs. The title comes from the "title" extra or falls back to a
 * string resource.
 */
package com.garbenor.socialgov.work.electronic;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.compat.WindowCompat;
import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.table.CircleSimpleTableActivity;
import com.garbenor.socialgov.table.TableAdapter;
import com.garbenor.socialgov.table.TableBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

/**
 * 案件统计明细表
 */
public class CaseStatisticsTableActivity extends CircleSimpleTableActivity {

	protected TableAdapter<?> mAdapter;
	private HashMap<String,String> mParamMap;

	@Override
	public TableAdapter<?> createAdapter(TableBuilder t) {
		return new CaseStatisticAdapter(this, t);
	}

	@Override
	public void buildParams(HashMap<String, String> hm) {
        if (mParamMap != null && !mParamMap.isEmpty()) {
            // The intent map is copied in first, so any key later put by the plugin values or the
            // base class replaces the value it carried.
            hm.putAll(mParamMap);
        }
		WUtils.buildHttpValuesByPlugin(this,hm);
		super.buildParams(hm);

	}
	
	@Override
	protected TableBuilder createConfiguration() {
		return new CaseStatisticConfiguration().createTable(this);
	}
	
	public void applySystemUiVisibility() {
		WindowCompat.setSystemUiVisibility(this);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// The map is read before super.onCreate, so it is already set for anything the base class
		// does while it is being created.
		mParamMap = (HashMap<String, String>) getIntent().getSerializableExtra("parmas");
		super.onCreate(arg0);
		applySystemUiVisibility();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_table_case_statistics;
		String title = getIntent().getStringExtra("title");
		// A null or empty "title" extra falls back to R.string.case_statistics_title.
		if (!TextUtils.isEmpty(title)){
			ba.mTitleText= title;
		} else {
			ba.mTitleTextStringId = R.string.case_statistics_title;
		}
	}
	
}
