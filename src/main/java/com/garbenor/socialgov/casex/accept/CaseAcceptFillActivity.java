/*
 * Form for creating an acceptance case: it posts to the acceptance edit endpoint with CaseAccept
 * as the bound type, requires a third-level case type and keeps the task source field in the form.
 */
package com.garbenor.socialgov.casex.accept;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.infoitem.CustomField;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseFillActivity;
import com.garbenor.socialgov.casex.CaseUtils;

import java.util.List;

public class CaseAcceptFillActivity extends CaseFillActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setFillEventCode(Urls.Fill,CaseAccept.class);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.case_add;
	}
	
	@Override
	protected void buildChooseTypeField(List<CustomField> listField) {
		CaseUtils.buildCaseTypeField(typeLevel()).setCanEmpty(false).join(listField);
	}
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listField) {
		// Taken off the ignore list before the base class builds its fields, so the source field
		// is included.
		removeIgnore("task_source_id");
		return super.onBuildCustomField(listField);
	}

	@Override
	protected int typeLevel() {
		return 3;
	}
}
