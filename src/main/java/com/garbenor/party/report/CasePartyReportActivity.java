/*
 * Fill-in form for a new party report, built on the shared case form with the tip hidden, a
 * default title and a case type field that only non-party roles get.
 */
package com.garbenor.party.report;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.infoitem.CustomField;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.casex.CaseFillActivity;
import com.garbenor.socialgov.casex.CaseUtils;

import java.util.List;

public class CasePartyReportActivity extends CaseFillActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById(R.id.tip).setVisibility(View.GONE);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		
		// A title passed in by the caller wins; the unit personnel report string is only the
		// fallback.
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleTextStringId = R.string.unit_personnel_report;
		}
	}
	
	@Override
	protected void buildChooseTypeField(List<CustomField> list) {
		// Replaces the base field set entirely, so party users get no type choice at all.
		if(!SocialManager.getInstance().isRole(SocialManager.UserRole.party)){
			// 非党员角色时，添加案件性质
			CustomField field2 = CaseUtils.buildCaseType2Field(typeLevel());
			field2.join(list);
		}
	}
}
