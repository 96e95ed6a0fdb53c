/*
 * A form for filling in or editing a reimbursement. It has one or more detail groups (type,
 * amount, explanation, photos), a read-only total and an approval field, and it submits to the add
 * endpoint for both new and modified applications. Whenever a field whose id ends with the cost id
 * is set or removed, updateTotalCost sums every such field and writes the result into the total
 * row. A plugin registered at the head in onPostCreate shows a dialog listing each detail line,
 * with modify and submit buttons.
 */
package com.garbenor.waiqing.ui.approval.reimburse;

import android.os.Bundle;

import com.garbenor.attendance.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.ListValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.group.InfoItemGroupFieldsItem;
import com.garbenor.waiqing.ui.approval.ApplyItem;
import com.garbenor.waiqing.ui.approval.ApprovalAddRunner;
import com.garbenor.waiqing.ui.approval.ApprovalFieldsItem;
import com.garbenor.waiqing.ui.approval.ApprovalFillActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.math.BigDecimal;
import java.util.Map;

public class ReimburseFillActivity extends ApprovalFillActivity{
    
    /**
     * mToastCostId is the id of the total row. mCostId is the suffix shared by the amount field of
     * every group, whose sub ids the group listener builds from "cost".
     */
    protected String mToastCostId,mCostId;
    
    public ReimburseFillActivity(){
        mToastCostId = "cost_total";
        mCostId = "cost";
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReadDraft = false;
        mEventManager.registerEventRunner("/restitution/adds", 
                new ApprovalAddRunner("/restitution/adds", Reimburse.class));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.reimbursement_fill;
	}

	@Override
    protected void onAddFieldsItem() {
        setUseCustomFields(new BaseCustomFieldsListener(this, mSectionAdapter));
        new InfoItemGroupFieldsItem("info_item_group")
            .setInfoItemGroupBuildListener(new ReimburseInfoItemGroupBuildListener())
            .setDefaultAdd(true)
            .setIsSubCustomFields(false)
            .setDeleteBtnText(getString(R.string.approval_remove_detail))
            .setDeleteDialogMsg(getString(R.string.approval_dialog_delete_detail_msg))
            .setAddGroupBtnText(getString(R.string.approval_add_detail))
            .setValuesDataContextCreator(new ListValuesDataContextCreator("data", ApplyItem.SubItem.class))
            .addToBuildBottom(this);
        
        // The total cannot be filled in by hand: only updateTotalCost sets it. It may be empty,
        // and it is listed among the submit dialog items.
        new SimpleFieldsItem(mToastCostId, R.string.approval_total_cost)
            .setCanFill(false)
            .setInfoItemDisplayer(mCostInfoItemDisplayer)
            .setFillInfoBuilder(new FillActivity.FillInfoBuilder().isSubmitInfoDialogItems(true).canEmpty(true))
            .addToBuildBottom(this);
        
        new ApprovalFieldsItem("approval_id").addToBuildBottom(this);
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The plugin looks the group up by this id, so it must match the id the group was built
        // with in onAddFieldsItem.
        registerPluginAtHead(new SubmitInfoDialogInfoItemGroupSubmitIntercepter("info_item_group"));
    }

	@Override
    protected void pushAddEvent() {
        // Add and modify post the same endpoint with the same values; only the success message
        // differs.
        pushEventSuccessFinish("/restitution/adds", 
                R.string.sumbit_success, new Object[]{buildHttpValuesByFillProvider()});
    }

    @Override
    protected void pushModifyEvent() {
        pushEventSuccessFinish("/restitution/adds", 
                R.string.toast_modify_success, new Object[]{buildHttpValuesByFillProvider()});
    }

    @Override
	public void onSetDataContext(String pEventCode, DataContext pDataContext) {
		super.onSetDataContext(pEventCode, pDataContext);
		// Any group's amount change ends with the cost suffix, so it recomputes the total.
		// Removing an item does the same in the next method.
		if(pEventCode.endsWith(mCostId)){
		    updateTotalCost();
		}
	}
	
	@Override
	public void removeInfoItemLaunchInfoResult(String pEventCode) {
	    super.removeInfoItemLaunchInfoResult(pEventCode);
	    if(pEventCode.endsWith(mCostId)){
	        updateTotalCost();
	    }
	}
	
	public void updateTotalCost(){
		
		BigDecimal dec = new BigDecimal(0);
		// Example: two lines holding 12.5 and 30 give 12.5 + 30.0 = 42.5. A line whose amount has
		// no find result is skipped.
		for (Map.Entry<String, FillActivity.InfoItemLaunchInfo> entry : mMapIdToLaunchInfo.entrySet()) {
			String id = entry.getKey();
			// "cost_total" ends with "total", not "cost", so the total row is never added into
			// itself.
			if(id.endsWith(mCostId)){
				DataContext dc = entry.getValue().mFindResult;
				if(dc != null){
				    // valueOf takes the double's shortest decimal form, so binary rounding
				    // is not carried into the BigDecimal.
				    dec = dec.add(BigDecimal.valueOf(WUtils.safeParseDouble(dc.id)));
				}
			}
		}
		
		// The sum serves as both the id and the shown text of the total, e.g. "42.5". With no
		// amounts it is "0".
		String total = dec.toString();
		DataContext dcCost = new DataContext(total, total);
		setDataContextUpdateUI(mToastCostId, dcCost);
	}
	
}
