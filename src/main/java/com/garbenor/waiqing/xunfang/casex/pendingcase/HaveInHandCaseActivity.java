/*
 * Pending-case tab whose list config uses type "3", which PendingCaseListConfig maps to
 * "/cases/pending/goon". Everything else comes from PendingCaseListActivity.
 */
package com.garbenor.waiqing.xunfang.casex.pendingcase;

import android.os.Bundle;

import com.garbenor.waiqing.xunfang.casex.base.BaseListViewConfig;

/**办理中*/
public class HaveInHandCaseActivity extends PendingCaseListActivity {
	
	/**进行中的案件*/
    @Override
    protected BaseListViewConfig getListViewConfig() {
        return new PendingCaseListConfig("3");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
