/*
 * Form for creating or editing a leave request: a type picked from a chooser, a start and end
 * time, an optional note, photos and an approver. onCreate registers add and update runners under
 * the codes that pushAddEvent and pushModifyEvent push, and both build their request values from
 * the fields' fill providers. After creation a submit-info-dialog interpreter goes to the head of
 * the plugin list, and the type and time fields are flagged as its dialog items.
 */
package com.garbenor.waiqing.ui.approval.askleave;

import android.os.Bundle;

import com.garbenor.attendance.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.activity.fun.ChooseItemActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.SubmitInfoDialogSubmitInterpter;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.StartAndEndTimeFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.TwoParamValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.approval.ApprovalAddRunner;
import com.garbenor.waiqing.ui.approval.ApprovalFieldsItem;
import com.garbenor.waiqing.ui.approval.ApprovalFillActivity;

public class AskLeaveFillActivity extends ApprovalFillActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mEventManager.registerEventRunner("/leave/add", new ApprovalAddRunner("/leave/add", AskLeave.class));
		// Add and update share ApprovalAddRunner typed to AskLeave; only the path differs.
		mEventManager.registerEventRunner("/leave/update", new ApprovalAddRunner("/leave/update", AskLeave.class));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		
		attribute.mTitleText = getString(R.string.ask_leave_fill);
	}
	
	@Override
	protected void onAddFieldsItem() {
		setUseCustomFields();
		
		// The type value carries two params, type and typename, and is chosen in
		// ChooseItemActivity, which loads its choices from /leave/gettype.
		new SimpleFieldsItem("type_id", R.string.ask_leave_type)
			.setValuesDataContextCreator(new TwoParamValuesDataContextCreator("type", "typename"))
			.setFillInfoBuilder(new FillActivity.FillInfoBuilder()
					.launchProvider(ChooseItemActivity.buildChooseItemLaunchProvider("/leave/gettype"))
					.isSubmitInfoDialogItems(true))
					.addToBuild(this);
		
		// setHasTime(true) makes the range include times, not just dates.
		new StartAndEndTimeFieldsItem("leave_time").setHasTime(true)
		.setFillValuesDataContextCreator()
		.setFillInfoBuilder(new FillActivity.FillInfoBuilder().isSubmitInfoDialogItems(true))
		.addToBuild(this);
		
		// The explanation is edited inline and may be left empty.
		new SimpleFieldsItem("explain", R.string.ask_leave_explain)
		.setSimpleValuesDataContextCreator()
		.setUseEdit()
		.setCanEmpty(true)
		.addToBuild(this);
		
		new PhotoFieldsItem("pics")
		.setSimplePhotoValuesDataContextCreator()
		.setUIParam(false)
		.addToBuild(this);
		
		new ApprovalFieldsItem("approval_id").addToBuild(this);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Done in onPostCreate, after onCreate has built the fields, and placed at the head of the
		// plugin list.
		registerPluginAtHead(new SubmitInfoDialogSubmitInterpter());
	}
	
	@Override
	protected void pushAddEvent() {
		// On success this shows sumbit_success and closes the form.
		pushEventSuccessFinish("/leave/add", R.string.sumbit_success, buildHttpValuesByFillProvider());
	}

	@Override
	protected void pushModifyEvent() {
		// Same values as adding, but sent to the update code with a modify-success toast.
		pushEventSuccessFinish("/leave/update", 
				R.string.toast_modify_success, buildHttpValuesByFillProvider());
	}
}
