/*
 * Defines the status filter on the status field: "0" selects all, and the other options use the
 * wait, agree and disagree codes from ApprovalUtils.
 */
package com.garbenor.waiqing.ui.approval;

import com.garbenor.core.R;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;

public class ApprovalStatusFilterItem extends MultiItemFilterItem{
	
	public ApprovalStatusFilterItem(){
		super("status", R.string.type);
		setAllDefaultValue("0")
			.addInfoItem("2", R.string.approval_wait_approval)
			.addInfoItem("1", R.string.approval_passed)
			.addInfoItem("3", R.string.approval_refuse);
	}

}
