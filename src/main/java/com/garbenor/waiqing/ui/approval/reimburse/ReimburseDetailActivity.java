/*
 * Shows one reimbursement application. onCreate wires the detail, delete and approve runners to
 * the reimbursement endpoints, onAddFieldsItem lays out the sections, and onUpdateUI fills them
 * once a Reimburse arrives. The first section holds the total cost, the creation time and the
 * group of per-line detail items built by the shared group listener. A second section carries the
 * approval flow.
 */
package com.garbenor.waiqing.ui.approval.reimburse;

import android.os.Bundle;

import com.garbenor.attendance.R;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.http.impl.SimpleDeleteRunner;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.ListValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.TimeValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.group.InfoItemGroupFieldsItem;
import com.garbenor.waiqing.ui.approval.ApplyItem;
import com.garbenor.waiqing.ui.approval.ApprovalDetailActivity;
import com.garbenor.waiqing.ui.approval.ApprovalFieldsDetailActivityPlugin;
import com.garbenor.waiqing.ui.approval.ApprovalFieldsItem;

public class ReimburseDetailActivity extends ApprovalDetailActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEventManager.registerEventRunner(getDetailEventCode(), createGetDetailRunner());
		mEventManager.registerEventRunner(getDeleteEventCode(), new SimpleDeleteRunner("/restitution/del"));
		mEventManager.registerEventRunner(getApproveEventCode(),
				new ApprovalFieldsDetailActivityPlugin.AgreeRunner("/restitution/approve"));
	}
	
	/**
	 * Package-visible and static so the chat message config can load details with the same
	 * endpoint and the same Reimburse parsing, without this screen.
	 */
	static XHttpRunner createGetDetailRunner(){
	    return new SimpleGetDetailRunner("/restitution/details", Reimburse.class);
	}

    @Override
    protected void onAddFieldsItem() {
        InfoItemAdapter infoItemAdapter = new InfoItemAdapter();
        // The total cost row starts with no value. onUpdateUI finds it by the same string id and
        // sets the cost, which the money displayer then shows.
        infoItemAdapter.addDetailItem(R.string.approval_total_cost).displayer(mMoneyDisplayer);
        new SimpleFieldsItem("time_create", R.string.reimbursement_time)
            .setValuesDataContextCreator(new TimeValuesDataContextCreator("time_create"))
            .buildDetailItems(this, infoItemAdapter);
        mSectionAdapter.addSection(infoItemAdapter);

        // Detail lines are read from the item's "data" list as SubItem entries and go into the
        // first section, after the time row.
        new InfoItemGroupFieldsItem("info_item_group")
        .setInfoItemGroupBuildListener(new ReimburseInfoItemGroupBuildListener())
        .setValuesDataContextCreator(new ListValuesDataContextCreator("data", ApplyItem.SubItem.class))
        .buildDetailItems(this, infoItemAdapter);
        
        // A new adapter, so the approval flow sits in its own section below the details.
        infoItemAdapter = new InfoItemAdapter();
        mSectionAdapter.addSection(infoItemAdapter);
        
        new ApprovalFieldsItem("approval_id")
            .setDetailApprovalInterface(this)
            .buildDetailItems(this, infoItemAdapter);
    }

    @Override
    public void onUpdateUI(ApplyItem ai) {
        super.onUpdateUI(ai);
        Reimburse reimburse = (Reimburse) ai;
        InfoItemAdapter.updateInfoItem(mSectionAdapter, R.string.approval_total_cost, reimburse.cost);
        
        // Custom field values come from the first detail line only. The size check keeps get(0)
        // from failing when there are no lines; in that case the custom fields are not notified.
        if(ai.data.size() > 0){
            ApplyItem.SubItem subItem = ai.data.get(0);
            notifySetCustomFieldsHandler(subItem.ext_field, mSectionAdapter);
        }
    }
    
    @Override
    public String getApproveEventCode() {
        return "/restitution/approve";
    }
    
    @Override
    public String getDeleteEventCode() {
        return "/restitution/del";
    }
    
    @Override
    public String getDetailEventCode() {
        return "/restitution/details";
    }
    
    @Override
    public String getModifyEventCode() {
        return "/restitution/adds";
    }

}
