/*
 * Form for creating or updating a fee application, built from declared field items.
 * onAddFieldsItem lays out the type (chosen from a list fetched with "/cost/gettype"), amount,
 * optional explanation, optional photos and the approval target. pushAddEvent and pushModifyEvent
 * collect the fill values and send them under "/cost/add" or "/cost/update", whose runners
 * onCreate registers. A submit-dialog plugin is put at the head of the plugin list once creation
 * has finished.
 */
package com.garbenor.waiqing.ui.approval.applyfees;

import android.os.Bundle;

import com.garbenor.attendance.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.activity.fun.ChooseItemActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.SubmitInfoDialogSubmitInterpter;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.MoneyFillDataContextHttpValueProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.TwoParamValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.approval.ApprovalAddRunner;
import com.garbenor.waiqing.ui.approval.ApprovalFieldsItem;
import com.garbenor.waiqing.ui.approval.ApprovalFillActivity;

public class ApplyFeesFillActivity extends ApprovalFillActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Add and update share ApprovalAddRunner and differ only in the code; both strings must
        // match the ones pushed in pushAddEvent and pushModifyEvent.
        mEventManager.registerEventRunner("/cost/add", 
                new ApprovalAddRunner("/cost/add", ApplyFees.class));
        mEventManager.registerEventRunner("/cost/update", 
                new ApprovalAddRunner("/cost/update", ApplyFees.class));
    }
    
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mTitleTextStringId = R.string.apply_fees_fill;
    }
	
	@Override
	protected void onAddFieldsItem() {
		setUseCustomFields();
		
		// The type is picked through ChooseItemActivity fed by "/cost/gettype"; like cost, it is
		// flagged with isSubmitInfoDialogItems(true).
		new SimpleFieldsItem("type_id", R.string.apply_fees_type)
			.setValuesDataContextCreator(new TwoParamValuesDataContextCreator("type", "typename"))
			.setFillInfoBuilder(new FillActivity.FillInfoBuilder()
				.isSubmitInfoDialogItems(true)
				.launchProvider(ChooseItemActivity.buildChooseItemLaunchProvider("/cost/gettype")))
			.addToBuild(this);
		// Cost uses a money-specific HTTP value provider for submission and the edit-price builder
		// for input.
		new SimpleFieldsItem("cost", R.string.apply_fees_quota)
			.setSimpleValuesDataContextCreator()
			.setFillInfoBuilder(new FillActivity.FillInfoBuilder()
				.httpProvider(new MoneyFillDataContextHttpValueProvider())
				.isSubmitInfoDialogItems(true))
			.setInfoItemBuilder(FieldsItem.buildEditPriceBuilder())
			.addToBuild(this);
		// Explanation and photos are the only fields here marked setCanEmpty(true).
		new SimpleFieldsItem("explain", R.string.apply_fees_explain)
			.setSimpleValuesDataContextCreator()
			.setUseEdit()
			.setCanEmpty(true)
			.addToBuild(this);
		new PhotoFieldsItem("pics")
			.setSimplePhotoValuesDataContextCreator()
			.setUIParam(false)
			.setCanEmpty(true).addToBuild(this);
		new ApprovalFieldsItem("approval_id")
			.addToBuild(this);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Added in onPostCreate, after super, and at the head rather than the tail of the plugin
		// list.
		registerPluginAtHead(new SubmitInfoDialogSubmitInterpter());
	}

	@Override
	protected void pushAddEvent() {
		// The value set from buildHttpValuesByFillProvider is passed as the single element of the
		// argument array.
		pushEventSuccessFinish("/cost/add", R.string.sumbit_success, new Object[]{buildHttpValuesByFillProvider()});
	}

	@Override
	protected void pushModifyEvent() {
		pushEventSuccessFinish("/cost/update", R.string.toast_modify_success, 
				new Object[]{buildHttpValuesByFillProvider()});
	}
}
