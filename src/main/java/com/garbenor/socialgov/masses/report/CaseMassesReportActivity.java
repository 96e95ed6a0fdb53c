/*
 * Masses report form built on the case fill screen: it hides the tip view, falls back to the
 * masses report title, and leaves out the type chooser field.
 */
package com.garbenor.socialgov.masses.report;

import android.os.Bundle;
import android.view.View;

import com.garbenor.infoitem.CustomField;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseFillActivity;

import java.util.List;

public class CaseMassesReportActivity extends CaseFillActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up only after super.onCreate, once the base creation has run.
		findViewById(R.id.tip).setVisibility(View.GONE);
	}
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		if (baseAttribute.mTitleText == null){
			// The fallback applies only when no title text was already set.
			baseAttribute.mTitleTextStringId = R.string.masses_report;
		}
	}

	@Override
	protected void buildChooseTypeField(List<CustomField> fieldList) {
		// no type field on this form
	}
}
