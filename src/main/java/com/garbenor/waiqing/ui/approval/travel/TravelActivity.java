/*
 * Lists travel approval requests, binding each list action to a server event code. The load code
 * "/travel/list" is the only runner registered here; the add, update, delete and approve codes
 * returned below get their runners in TravelFillActivity and TravelDetailActivity. Items are
 * parsed as Travel and shown through ApprovalSetAdapter.
 */
package com.garbenor.waiqing.ui.approval.travel;

import android.os.Bundle;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.attendance.R;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.ui.approval.ApprovalListActivity;
import com.garbenor.waiqing.ui.approval.ApprovalSetAdapter;

public class TravelActivity extends ApprovalListActivity<Travel> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The event code must match onGetLoadEventCode, or the list load finds no runner.
		mEventManager.registerEventRunner("/travel/list", new SimpleGetListRunner("/travel/list", Travel.class));
	}

	@Override
	public Class<Travel> getItemClass() {
		return Travel.class;
	}

	@Override
	protected String getAddAdapterText() {
		return getString(R.string.travel_fill_title);
	}

	@Override
	protected SetBaseAdapter<Travel> onCreateSetAdapter() {
		return new ApprovalSetAdapter<Travel>();
	}

	@Override
	public String getApprovalEventCode() {
		return "/travel/approve";
	}

	@Override
	public String getAddEventCode() {
		return "/travel/add";
	}

	@Override
	public String getDeleteEventCode() {
		return "/travel/del";
	}

	@Override
	public String getModifyEventCode() {
		return "/travel/update";
	}

	@Override
	public String onGetLoadEventCode() {
		return "/travel/list";
	}

}
