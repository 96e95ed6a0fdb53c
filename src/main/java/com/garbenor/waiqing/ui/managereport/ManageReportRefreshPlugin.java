/*
 * Lets a plugin give an event code whose successful end makes the management report page refresh
 * on resume; a null or empty code is ignored.
 */
package com.garbenor.waiqing.ui.managereport;

import com.garbenor.core.module.AppBaseListener;

public interface ManageReportRefreshPlugin extends AppBaseListener{
	
	public String getRefreshManageReportEventCode();
}
