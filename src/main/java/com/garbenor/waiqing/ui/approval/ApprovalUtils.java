/*
 * Holds the approval status codes shared by the adapters, the filter and the detail checks, plus a
 * lookup for the default next approver's id.
 */
package com.garbenor.waiqing.ui.approval;

import android.app.Activity;

import com.garbenor.waiqing.utils.WUtils;

public class ApprovalUtils {
	
	public static final String Status_Wait_Approval = "2";//待审批
	public static final String Status_Agree = "1";//通过
	public static final String Status_DisAgree = "3";//不通过
	public static final String Status_Approvaling = "4";//审批中
	
	/**
	 * Returns the function id that WUtils.getFunId reads from the activity.
	 */
	public static String getDefaultNextApproverId(Activity activity){
		return WUtils.getFunId(activity);
	}

}
