/*
 * Notice list page shown in each PatrioticTabActivity tab, reusing BaseInfoListActivity but
 * without its own title bar.
 */
package com.garbenor.socialgov.patriotic.home;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;

public class PatrioticNoticeListActivity extends BaseInfoListActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		baseAttribute.mHasTitle = false;
		super.onInitAttribute(baseAttribute);
	}
}
