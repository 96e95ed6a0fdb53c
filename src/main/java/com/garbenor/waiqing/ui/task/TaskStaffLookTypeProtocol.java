/*
 * Look-type protocol for staff screens that also supplies a title.
 */
package com.garbenor.waiqing.ui.task;

import com.garbenor.waiqing.ui.a.filteritem.LookTypeStaffActivityProtocol;

public interface TaskStaffLookTypeProtocol extends LookTypeStaffActivityProtocol{

	public String getTitle();
	
}
