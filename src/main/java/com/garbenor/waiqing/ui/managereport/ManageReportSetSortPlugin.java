/*
 * Gets the key groups, one list of item types for each set plugin, and may reorder them in place
 * before the settings list is filled.
 */
package com.garbenor.waiqing.ui.managereport;

import com.garbenor.core.module.AppBaseListener;

import java.util.List;

public interface ManageReportSetSortPlugin extends AppBaseListener{
	
	public void onSortManageReportSet(List<List<String>> keyGroups);
}
