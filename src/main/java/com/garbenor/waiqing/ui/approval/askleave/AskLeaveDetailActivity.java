/*
 * Shows one leave request as labelled fields and wires its detail, delete and approve events to
 * runners. onCreate registers the runners, onAddFieldsItem declares the rows and how each reads
 * its value, and onUpdateUI rewrites the type row once an item arrives.
 */
package com.garbenor.waiqing.ui.approval.askleave;

import android.os.Bundle;

import com.garbenor.attendance.R;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.http.impl.SimpleDeleteRunner;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.StartAndEndTimeFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.TimeValuesDataContextCreator;
import com.garbenor.waiqing.ui.approval.ApplyItem;
import com.garbenor.waiqing.ui.approval.ApprovalDetailActivity;
import com.garbenor.waiqing.ui.approval.ApprovalFieldsDetailActivityPlugin;

public class AskLeaveDetailActivity extends ApprovalDetailActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mEventManager.registerEventRunner("/leave/detail", createGetDetailRunner());
		// The key comes from the getter, but the runner holds its own literal path, so changing
		// the getter alone moves the key without moving the path.
		mEventManager.registerEventRunner(getDeleteEventCode(), 
				new SimpleDeleteRunner("/leave/del"));
		mEventManager.registerEventRunner(getApproveEventCode(), 
				new ApprovalFieldsDetailActivityPlugin.AgreeRunner("/leave/approve"));
	}
	
	/**
	 * Static and package-visible so the chat message plugin in AskLeaveFunctionConfiguration
	 * builds the same detail runner without an activity.
	 */
	static XHttpRunner createGetDetailRunner(){
		return new SimpleGetDetailRunner("/leave/detail", AskLeave.class);
	}
	
	@Override
	protected void onAddFieldsItem() {
		setUseCustomFields();
		
		// No values creator is set on the type row here; onUpdateUI fills its text from the loaded
		// item.
		new SimpleFieldsItem("type_id", R.string.ask_leave_type)
		.addToBuild(this);
		
		new StartAndEndTimeFieldsItem("leave_time").setHasTime(true).setDetailValuesDataContextCreator()
		.setName(R.string.ask_leave_date).addToBuild(this);
		
		// Creation time is read through TimeValuesDataContextCreator instead of being shown as the
		// stored value.
		new SimpleFieldsItem("time_create", R.string.ask_leave_apply_time)
		.setValuesDataContextCreator(new TimeValuesDataContextCreator("time_create"))
		.addToBuild(this);
		
		new SimpleFieldsItem("explain", R.string.ask_leave_explain)
		.setSimpleValuesDataContextCreator()
		.addToBuild(this);
		
		addCommonAdapter();
	}

	@Override
	public void onUpdateUI(ApplyItem apply) {
		super.onUpdateUI(apply);
		
		// The row text is the applicant name, a comma, then approval_qing formatted with the type
		// name; for uname "A" and typename "sick" it is "A," followed by that string filled with
		// "sick".
		InfoItemAdapter.updateInfoItem(mSectionAdapter, 
				"type_id", apply.uname + "," + getString(R.string.approval_qing, apply.typename));
	}

	@Override
	public String getApproveEventCode() {
		return "/leave/approve";
	}

	@Override
	public String getDeleteEventCode() {
		return "/leave/del";
	}

	@Override
	public String getDetailEventCode() {
		return "/leave/detail";
	}

	@Override
	public String getModifyEventCode() {
		return "/leave/update";
	}
}
