/*
 * Pending-case tab whose list config uses type "1", which PendingCaseListConfig maps to
 * "/cases/pending/waitapprove". Everything else is inherited.
 */
package com.garbenor.waiqing.xunfang.casex.pendingcase;

import android.os.Bundle;

import com.garbenor.waiqing.xunfang.casex.base.BaseListViewConfig;

/**未审批*/
public class PendingApprovalCaseActivity extends PendingCaseListActivity {
	
    @Override
    protected BaseListViewConfig getListViewConfig() {
        return new PendingCaseListConfig("1");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
