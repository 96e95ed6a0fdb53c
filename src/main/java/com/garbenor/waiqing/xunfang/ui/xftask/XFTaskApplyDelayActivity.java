/*
 * A fill form that asks for more time on a task, with one required time picker and an optional
 * reason. It is sent to "/mission/delay/time" with the task id under "mission_id". onCreate sets
 * that event code and turns off setJustUseDetail on each ModifyIdProviderHttpParamActivityPlugin.
 * onAddFieldsItem lays out the fields, and pushModifyEvent posts the values gathered by the fill
 * providers.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.os.Bundle;
import android.view.View;

import com.garbenor.task.R;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.ModifyIdProviderHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseTimeInfoItemLaunchProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.EditFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.TimeValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.ui.task.TaskFillActivity;

public class XFTaskApplyDelayActivity extends FillActivity{
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.xunfang_task_delay;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReadDraft = false;
		findViewById(R.id.viewActivityBg).setBackgroundColor(getResources().getColor(R.color.bg_gray));
		setFillEventCode("/mission/delay/time", null, "mission_id");
		
		for(ModifyIdProviderHttpParamActivityPlugin p:getPlugins(ModifyIdProviderHttpParamActivityPlugin.class)){
			p.setJustUseDetail(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hidden on every resume, not only at creation, so the tab buttons stay hidden whenever
		// the screen comes back.
		mTabButtonListView.setVisibility(View.GONE);
	}

	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		{
			// Installed as the default listener before the field items below are added.
			BaseCustomFieldsListener fieldsListener = new FillCustomFieldsListener(this, mSectionAdapter);
			fieldsListener.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
			setDefaultCustomFieldsListener(fieldsListener);
		}
		new GraySeperatorFieldsItem().addToBuild(this);
		new SimpleFieldsItem("delay_time", R.string.xunfang_task_delaytime)
			.setValuesDataContextCreator(new TimeValuesDataContextCreator("delay_time"))
			.setFillInfoBuilder(new FillInfoBuilder()
				.launchProvider(new ChooseTimeInfoItemLaunchProvider(
						new TaskFillActivity.TaskTimeDataContextCreator(),true)
						.setMinTime(getIntent().getLongExtra("endtime",WQApplication.getFixSystemTime()/1000)*1000+60*1000))
				.httpProvider(new SimpleFillDataContextHttpValueProvider("delay_time")))
			.addToBuild(this);
		new GraySeperatorFieldsItem().addToBuild(this);
		// setCanEmpty is called on the value that addToBuild returns, so the reason is optional.
		new EditFieldsItem("delay_content", getString(R.string.xunfang_task_input_delayreason))
				.addToBuild(this)
				.setCanEmpty(true);
		
	}
	

	@Override
	protected void pushModifyEvent() {
		// Success shows task_delay_success; the request values come from the fields' http
		// providers, such as "delay_time".
		pushEventSuccessFinish("/mission/delay/time", R.string.task_delay_success,
				buildHttpValuesByFillProvider());
	}
}
