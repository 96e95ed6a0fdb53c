/*
 * Lists cases under supervision by loading the task/handling/urgeList event, adds the supervision
 * filter plugin, and opens HandleSuperviseDetailActivity for a chosen row; loading and navigation
 * come from CaseBaseListActivity.
 */
package com.garbenor.socialgov.casex.handle.supervise;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.CaseBaseListActivity;

public class HandleSuperviseActivity extends CaseBaseListActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPlugin(new CaseSuperviseFilterItemCreatorPlugin());
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// A title already set by the base class is kept, and the case_supervise string only fills
		// in when none was set.
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleTextStringId = R.string.case_supervise;
		}
	}

	@Override
	protected Class<?> getDetailActivityClass() {
		return HandleSuperviseDetailActivity.class;
	}
	
	@Override
	public String onGetLoadEventCode() {
		return "task/handling/urgeList";
	}
	
}
