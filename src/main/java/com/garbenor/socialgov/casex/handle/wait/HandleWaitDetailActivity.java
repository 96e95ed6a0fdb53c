/*
 * Detail screen for a pending case that builds on CaseDetailActivity and adds an apply-info
 * section only for case status "4" or "5".
 */
package com.garbenor.socialgov.casex.handle.wait;

import android.os.Bundle;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.socialgov.casex.CaseDetailActivity;
import com.garbenor.socialgov.casex.base.CaseApplyInfoAdapter;
import com.garbenor.utils.SystemUtils;

public class HandleWaitDetailActivity extends CaseDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected CaseApplyInfoAdapter createApplyInfo(SectionAdapter adapter) {
		if(isStatus("4") || isStatus("5"))
			return createCaseApplyInfoAdapter(adapter);
		return null;
	}
	
	@Override
	protected CaseApplyInfoAdapter createCaseApplyInfoAdapter(SectionAdapter adapter) {
		CaseApplyInfoAdapter applyInfo = new CaseApplyInfoAdapter(HandleWaitDetailActivity.this);
		adapter.addSection(applyInfo);
		// A 10dp blank spacer follows the apply-info section; dipToPixel converts it to pixels for
		// this screen's density.
		adapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 10)));
		return applyInfo;
	}

}
