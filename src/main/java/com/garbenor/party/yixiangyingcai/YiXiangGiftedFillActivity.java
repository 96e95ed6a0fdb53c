package com.garbenor.party.yixiangyingcai;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialURL;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;

import java.util.List;

/**
 * Applies for a talent demand: the phone number and a personal note are filled in and submitted;
 * the demand id goes with the request as demand_id.
 */
public class YiXiangGiftedFillActivity extends FillActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFillEventCode(SocialURL.GiftedDesiredFill, CaseInfo.class);
		registerPlugin(new SimpleHttpParamActivityPlugin("demand_id", getIntent().getStringExtra("id")));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
	}
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listCustom) {
		new CustomFieldBuilder().setHttpKey("phone").setAlias(R.string.case_phone).setCanEmpty(false).buildText().join(listCustom);
		new CustomFieldBuilder().buildLine().join(listCustom);
		CaseUtils.buildContentVoice("describe", "voices").setCanEmpty(false).join(listCustom);
		return listCustom;
	}
	
	@Override
	protected void onFillEventCallBack(Event event) {
		super.onFillEventCallBack(event);
		if(event.isSuccess()){
			ToastManager.getInstance().show(R.string.report_success);
			finish();
		}
	}
}
