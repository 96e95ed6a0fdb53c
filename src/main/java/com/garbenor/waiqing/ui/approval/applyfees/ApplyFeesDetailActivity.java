/*
 * Shows one fee application as read-only fields and wires its detail, delete and approve actions
 * to the cost endpoints. onAddFieldsItem declares type, amount, creation time and explanation rows
 * before the common rows, and onCreate registers a runner for each event code the getters return.
 * The detail runner comes from a static factory so the message plugin config builds the same
 * runner.
 */
package com.garbenor.waiqing.ui.approval.applyfees;

import android.os.Bundle;

import com.garbenor.attendance.R;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.http.impl.SimpleDeleteRunner;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.TimeValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.TwoParamValuesDataContextCreator;
import com.garbenor.waiqing.ui.approval.ApprovalDetailActivity;
import com.garbenor.waiqing.ui.approval.ApprovalFieldsDetailActivityPlugin;

public class ApplyFeesDetailActivity extends ApprovalDetailActivity{

	@Override
	protected void onAddFieldsItem() {
		setUseCustomFields();
		
		// The type row is keyed by type_id and fills from the "type" and "typename" values.
		new SimpleFieldsItem("type_id", R.string.apply_fees_type)
			.setValuesDataContextCreator(new TwoParamValuesDataContextCreator("type", "typename"))
			.addToBuild(this);
		// The amount is shown through mMoneyDisplayer from the base class.
		new SimpleFieldsItem("cost", R.string.apply_fees_quota)
			.setSimpleValuesDataContextCreator()
			.setInfoItemBuilder(new FieldsItem.InfoItemBuilder()
				.infoItemDisplayer(mMoneyDisplayer))
			.addToBuild(this);
		new SimpleFieldsItem("time_create", R.string.apply_fees_apply_time)
			.setValuesDataContextCreator(new TimeValuesDataContextCreator("time_create"))
			.addToBuild(this);
		new SimpleFieldsItem("explain", R.string.apply_fees_explain)
				.setSimpleValuesDataContextCreator()
				.addToBuild(this);
		// Called after the fee rows, so the common rows come after them.
		addCommonAdapter();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each runner is keyed by its getter's code, but the delete and approve runners repeat
		// those strings literally, so changing a getter means changing the matching literal here
		// too.
		mEventManager.registerEventRunner(getDetailEventCode(), 
				createGetDetailRunner());
		mEventManager.registerEventRunner(getDeleteEventCode(), 
				new SimpleDeleteRunner("/cost/del"));
		mEventManager.registerEventRunner(getApproveEventCode(), 
				new ApprovalFieldsDetailActivityPlugin.AgreeRunner("/cost/approve"));
	}
	
	static XHttpRunner createGetDetailRunner(){
		return new SimpleGetDetailRunner("/cost/detail", ApplyFees.class);
	}

	@Override
	public String getApproveEventCode() {
		return "/cost/approve";
	}

	@Override
	public String getDeleteEventCode() {
		return "/cost/del";
	}

	@Override
	public String getDetailEventCode() {
		return "/cost/detail";
	}

	@Override
	public String getModifyEventCode() {
		return "/cost/update";
	}
}
