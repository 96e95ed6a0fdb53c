/*
 * Lists leave requests by plugging leave-specific event codes into the generic approval list
 * screen, which supplies paging, adding and approval handling.
 */
package com.garbenor.waiqing.ui.approval.askleave;

import android.os.Bundle;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.attendance.R;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.ui.approval.ApprovalListActivity;
import com.garbenor.waiqing.ui.approval.ApprovalSetAdapter;
import com.garbenor.waiqing.utils.WUtils;

public class AskLeaveActivity extends ApprovalListActivity<AskLeave>{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This key must equal the one onGetLoadEventCode returns, or the list load would find no
		// runner; the runner is told to build AskLeave items.
		mEventManager.registerEventRunner("/leave/list", new SimpleGetListRunner("/leave/list", AskLeave.class));
	}
	
	@Override
	public Class<AskLeave> getItemClass() {
		return AskLeave.class;
	}

	@Override
	protected String getAddAdapterText() {
		// Label of the add entry, taken from the same string the fill screen uses as its title.
		return WUtils.getString(R.string.ask_leave_fill);
	}

	@Override
	protected SetBaseAdapter<AskLeave> onCreateSetAdapter() {
		return new ApprovalSetAdapter<AskLeave>();
	}

	/**
	 * Add, approve, delete and update codes are only returned here; this screen registers a runner
	 * for the list code alone.
	 */
	@Override
	public String getAddEventCode() {
		return "/leave/add";
	}

	@Override
	public String getApprovalEventCode() {
		return "/leave/approve";
	}

	@Override
	public String getDeleteEventCode() {
		return "/leave/del";
	}

	@Override
	public String getModifyEventCode() {
		return "/leave/update";
	}

	@Override
	public String onGetLoadEventCode() {
		return "/leave/list";
	}
}
