/*
 * Pending-case tab whose list config uses type "4", which PendingCaseListConfig maps to
 * "/cases/pending/wait". Everything else is inherited.
 */
package com.garbenor.waiqing.xunfang.casex.pendingcase;

import android.os.Bundle;

import com.garbenor.waiqing.xunfang.casex.base.BaseListViewConfig;

/**待提交*/
public class PendingSubmissionCaseActivity extends PendingCaseListActivity {
	
    @Override
    protected BaseListViewConfig getListViewConfig() {
        return new PendingCaseListConfig("4");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
