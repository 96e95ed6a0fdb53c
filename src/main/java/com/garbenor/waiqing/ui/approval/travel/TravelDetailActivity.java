/*
 * Shows one travel request and lets the user delete or approve it. onCreate binds the detail,
 * delete and approve codes to HTTP runners. onAddFieldsItem declares which fields are displayed,
 * and onUpdateUI fills them from the loaded item, then rewrites the type row. The code getters
 * return the same strings used at registration, so runner lookups line up.
 */
package com.garbenor.waiqing.ui.approval.travel;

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

public class TravelDetailActivity extends ApprovalDetailActivity {

	/**
	 * Static so TravelFunctionConfiguration's apply-message config can build the same detail
	 * runner without an activity instance.
	 */
	static XHttpRunner createGetDetailRunner(){
		return new SimpleGetDetailRunner("/travel/detail", Travel.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each runner is keyed by the code its getter returns, so a later change to a getter must
		// keep these registrations matching.
		mEventManager.registerEventRunner(getDetailEventCode(), createGetDetailRunner());
		mEventManager.registerEventRunner(getDeleteEventCode(), new SimpleDeleteRunner("/travel/del"));
		mEventManager.registerEventRunner(getApproveEventCode(),
				new ApprovalFieldsDetailActivityPlugin.AgreeRunner("/travel/approve"));
	}

	@Override
	public void onAddFieldsItem() {
		// Declares the displayed fields: type, a start and end range that includes time of day,
		// the creation time formatted by TimeValuesDataContextCreator, and the explanation,
		// followed by the common adapter.
		setUseCustomFields();
		
		new SimpleFieldsItem("type_id", R.string.travel_type)
			.addToBuild(this);
		new StartAndEndTimeFieldsItem("tavel_time")
			.setHasTime(true)
			.setDetailValuesDataContextCreator()
			.setName(R.string.travel_date)
			.addToBuild(this);
		new SimpleFieldsItem("time_create", R.string.travel_apply_time)
			.setValuesDataContextCreator(new TimeValuesDataContextCreator("time_create"))
			.addToBuild(this);
		new SimpleFieldsItem("explain", R.string.travel_explain)
			.setSimpleValuesDataContextCreator()
			.addToBuild(this);
		addCommonAdapter();
	}

	@Override
	public void onUpdateUI(ApplyItem item) {
		super.onUpdateUI(item);
		Travel travel = (Travel) item;
		// The type row is set after super has filled the fields, replacing its value with the
		// item's uname and typename joined by a comma; for uname "u" and typename "t" the row
		// reads "u,t". A null part is rendered as "null" by Java string concatenation.
		InfoItemAdapter.updateInfoItem(mSectionAdapter, "type_id", 
				travel.uname + "," + travel.typename);
	}
	
	@Override
	public String getApproveEventCode() {
		return "/travel/approve";
	}
	@Override
	public String getDeleteEventCode() {
		return "/travel/del";
	}
	@Override
	public String getDetailEventCode() {
		return "/travel/detail";
	}
	@Override
	public String getModifyEventCode() {
		return "/travel/update";
	}
	
}
