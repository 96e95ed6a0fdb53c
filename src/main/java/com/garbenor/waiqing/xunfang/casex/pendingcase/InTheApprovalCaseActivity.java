/*
 * Pending-case tab whose list config uses type "2", which PendingCaseListConfig maps to
 * "/cases/pending/approving". Everything else is inherited.
 */
package com.garbenor.waiqing.xunfang.casex.pendingcase;

import android.os.Bundle;

import com.garbenor.waiqing.xunfang.casex.base.BaseListViewConfig;

/**审批中*/
public class InTheApprovalCaseActivity extends PendingCaseListActivity {
    
    @Override
    protected BaseListViewConfig getListViewConfig() {
        return new PendingCaseListConfig("2");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
