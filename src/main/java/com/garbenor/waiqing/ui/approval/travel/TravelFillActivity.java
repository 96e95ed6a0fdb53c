/*
 * Form for creating or editing a travel request. onCreate binds "/travel/add" and "/travel/update"
 * to ApprovalAddRunner. onAddFieldsItem builds the input fields, and onPostCreate puts the
 * submit-info dialog interpreter at the head of the plugin chain. On submit, pushAddEvent or
 * pushModifyEvent posts the values collected from the fill providers under the matching code. The
 * screen finishes on success and shows the given toast text.
 */
package com.garbenor.waiqing.ui.approval.travel;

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

public class TravelFillActivity extends ApprovalFillActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both codes must be registered before pushAddEvent or pushModifyEvent fire, or the pushed
		// event has no runner.
		mEventManager.registerEventRunner("/travel/add", 
				new ApprovalAddRunner("/travel/add",Travel.class));
		mEventManager.registerEventRunner("/travel/update", 
				new ApprovalAddRunner("/travel/update",Travel.class));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.travel_fill_title;
	}

	@Override
	protected void onAddFieldsItem() {
		setUseCustomFields();
		
		// The type is chosen from a list that ChooseItemActivity loads from "/travel/gettype"; the
		// value is split into "type" and "typename", and the item is also flagged for the
		// submit-info dialog.
		new SimpleFieldsItem("type_id", R.string.travel_type)
			.setValuesDataContextCreator(new TwoParamValuesDataContextCreator("type","typename"))
			.setFillInfoBuilder(new FillActivity.FillInfoBuilder()
				.launchProvider(ChooseItemActivity.buildChooseItemLaunchProvider("/travel/gettype"))
				.isSubmitInfoDialogItems(true))
			.addToBuild(this);
		// Start and end time including time of day, also included in the submit-info dialog.
		new StartAndEndTimeFieldsItem("tavel_time")
			.setHasTime(true)
			.setFillValuesDataContextCreator()
			.setFillInfoBuilder(new FillActivity.FillInfoBuilder()
				.isSubmitInfoDialogItems(true))
			.addToBuild(this);
		// Free-text explanation entered in place; setCanEmpty(true) lets the form submit with it
		// blank.
		new SimpleFieldsItem("explain", R.string.travel_explain)
			.setSimpleValuesDataContextCreator()
			.setUseEdit()
			.setCanEmpty(true)
			.addToBuild(this);
		// Attached photos under "pics"; setUIParam(false) configures the photo item's display.
		new PhotoFieldsItem("pics").
			setSimplePhotoValuesDataContextCreator()
			.setUIParam(false)
			.addToBuild(this);
		new ApprovalFieldsItem("approval_id")
			.addToBuild(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Registered after super.onPostCreate and at the head, so this interpreter sees a submit
		// before the plugins already registered.
		registerPluginAtHead(new SubmitInfoDialogSubmitInterpter());
	}

	@Override
	protected void pushAddEvent() {
		// Values come from every fill provider added in onAddFieldsItem; on success the screen
		// finishes and shows the submit-success text.
		pushEventSuccessFinish("/travel/add", R.string.sumbit_success, 
				buildHttpValuesByFillProvider());
	}

	@Override
	protected void pushModifyEvent() {
		pushEventSuccessFinish("/travel/update", R.string.toast_modify_success, 
				buildHttpValuesByFillProvider());
	}

}
