/*
 * A fill form that sends a task back with an optional reason to "/mission/revoke/content", keyed
 * by "mission_id". Its setup matches the delay form, but it has only a text field and does not
 * hide the tab buttons.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.os.Bundle;

import com.garbenor.task.R;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.ModifyIdProviderHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.EditFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;

public class XFTaskBackActivity extends FillActivity{
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.xunfang_task_back;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReadDraft = false;
		findViewById(R.id.viewActivityBg).setBackgroundColor(getResources().getColor(R.color.bg_gray));
		setFillEventCode("/mission/revoke/content", null, "mission_id");
		// Each matching plugin has setJustUseDetail turned off, as in the delay form.
		for(ModifyIdProviderHttpParamActivityPlugin p:getPlugins(ModifyIdProviderHttpParamActivityPlugin.class)){
			p.setJustUseDetail(false);
		}
	}

	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		{
			BaseCustomFieldsListener fieldsListener = new FillCustomFieldsListener(this, mSectionAdapter);
			fieldsListener.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
			setDefaultCustomFieldsListener(fieldsListener);
		}
		new GraySeperatorFieldsItem().addToBuild(this);
		// setCanEmpty runs before addToBuild here, so the reason may be left blank.
		new EditFieldsItem("revoke_content", getString(R.string.xunfang_task_input_backreason))
				.setCanEmpty(true)
				.addToBuild(this);
	}

	@Override
	protected void pushModifyEvent() {
		pushEventSuccessFinish("/mission/revoke/content", R.string.task_back_success,
				buildHttpValuesByFillProvider());
	}
}
