/*
 * Lists fee applications by plugging the cost endpoints into the generic approval list screen.
 * onCreate registers a list runner under "/cost/list", the same code onGetLoadEventCode returns,
 * and the other getters hand the base class the approve, delete, add and update codes. Rows are
 * drawn by a private adapter that appends the formatted cost to the type text.
 */
package com.garbenor.waiqing.ui.approval.applyfees;

import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.attendance.R;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.activity.fun.SimpleItemAdapter;
import com.garbenor.waiqing.ui.approval.ApprovalListActivity;
import com.garbenor.waiqing.ui.approval.ApprovalSetAdapter;

public class ApplyFeesActivity extends ApprovalListActivity<ApplyFees>{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate, keyed by the same string onGetLoadEventCode returns,
		// with ApplyFees.class as its item type; changing one string without the other separates
		// them.
		mEventManager.registerEventRunner("/cost/list", 
				new SimpleGetListRunner("/cost/list", ApplyFees.class));
	}

	@Override
	protected SetBaseAdapter<ApplyFees> onCreateSetAdapter() {
		return new ApplyFeesAdapter();
	}
	
	private static class ApplyFeesAdapter extends ApprovalSetAdapter<ApplyFees>{

		@Override
		protected void onUpdateView(ApplyFees item, SimpleItemAdapter.ViewHolder holder, View view) {
			super.onUpdateView(item, holder, view);
			// Runs after super.onUpdateView, so this text is what stays in mTextViewType; with no
			// cost the line ends in two spaces.
			holder.mTextViewType.setText(item.getTypeContent() + "  " + item.getApplyInfo());
		}
		
	}
	
	@Override
	protected String getAddAdapterText() {
		return getString(R.string.apply_fees_fill);
	}

	@Override
	public String getApprovalEventCode() {
		return "/cost/approve";
	}

	@Override
	public String getDeleteEventCode() {
		return "/cost/del";
	}

	@Override
	public Class<ApplyFees> getItemClass() {
		return ApplyFees.class;
	}

	@Override
	public String onGetLoadEventCode() {
		return "/cost/list";
	}

	@Override
	public String getAddEventCode() {
		return "/cost/add";
	}

	@Override
	public String getModifyEventCode() {
		return "/cost/update";
	}
}
