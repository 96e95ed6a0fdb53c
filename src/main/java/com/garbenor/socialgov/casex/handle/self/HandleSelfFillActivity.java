package com.garbenor.socialgov.casex.handle.self;

import com.garbenor.core.BaseActivity;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseFillActivity;
import com.garbenor.socialgov.casex.CaseUtils;

import java.util.List;

/**
 * Self-handled report: a case already dealt with on the spot; the case is reported together with
 * its handling result (pictures, videos, note), through the case report's endpoint, with the module
 * "task_handled_report".
 */
public class HandleSelfFillActivity extends CaseFillActivity{

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleTextStringId = R.string.case_handle_info;
		}
		super.onInitAttribute(baseAttribute);
	}
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listCustom) {
		super.onBuildCustomField(listCustom);
		new CustomFieldBuilder().buildLine().join(listCustom);
		CustomField cfDeal = new CustomFieldBuilder()
				.setAlias(R.string.case_deal)
				.buildGroup().join(listCustom);
		new CustomFieldBuilder().setHttpKey("deal_pics").setAlias(R.string.add_photo).buildPhoto().join(cfDeal);
		CaseUtils.buildVideoField().setHttpKey("deal_videos").join(cfDeal);
		CaseUtils.buildContentVoice("deal_describe", "deal_voices").setCanEmpty(false).join(listCustom);
		return listCustom;
	}
}
