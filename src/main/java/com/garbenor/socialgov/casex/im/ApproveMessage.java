/*
 * Approval-request payload that produces display strings: a preview that prefers desc over
 * content, a localized approval type, and a status that prefers an explicit approval_status over
 * the formatted raw status.
 */
package com.garbenor.socialgov.casex.im;

import android.text.TextUtils;

import com.garbenor.core.IDObject;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.utils.WUtils;

public class ApproveMessage extends IDObject{

	public String source_type;
	
	public String code;//code *编码
	public String time;
	public String status;
	
	@JsonAnnotation(jsonKey = "approve_type,approval_type")
	public String approve_type;

	@JsonAnnotation(jsonKey = "desc,reason")
	public String desc;//reason

	public String approval_status;
	public String remark;
	public String content;
	
	public ApproveMessage(String id) {
		super(id);
	}
	
	public String getRecentChatContent(){
		if(!TextUtils.isEmpty(desc)){
			return desc;
		}
		return content;
	}
	
	/**
	 * Parses approve_type as an integer and maps 1, 2 and 3 to their string resources. A null or
	 * non-numeric value throws, and the exception is swallowed. Any unmapped case returns
	 * approve_type unchanged, so "5" yields "5".
	 */
	public String formatType(){
		String ret = null;
		try {
			int type = Integer.valueOf(approve_type);
			if(type == 1){
				ret = WUtils.getString(R.string.case_task_approve_type_1);
			}else if(type == 2){
				ret = WUtils.getString(R.string.case_task_approve_type_2);
			}else if(type == 3){
				ret = WUtils.getString(R.string.case_task_approve_type_3);
			}
		} catch (Exception e) {
		}
		if(ret == null){
			ret = approve_type;
		}
		return ret;
	}
	
	/**
	 * An empty approval_status falls back to CaseUtils.formatStatus applied to status; otherwise
	 * approval_status is returned as is.
	 */
	public String formatApprovalStatus(){
		if(TextUtils.isEmpty(approval_status)){
			return CaseUtils.formatStatus(status);
		}
		return approval_status;
	}

	public void setApprovalStatus(String approval_status) {
		this.approval_status = approval_status;
	}
	
}
