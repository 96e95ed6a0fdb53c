/*
 * Holds one approval record parsed from JSON, together with its ordered list of process steps. The
 * constructor normalises that list: when the server gives no steps but a flat approval_id, it
 * builds a single step from the flat fields. Whenever at least one step exists, it then inserts
 * the submitter as step 0. The query methods walk this list to find the current waiting step and
 * the step before a given user, and to decide whether the local user may approve or change the
 * next approver.
 */
package com.garbenor.waiqing.ui.approval;

import android.text.TextUtils;

import com.garbenor.im.IMKernel;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalProcessDetail implements Serializable{
	private static final long serialVersionUID = 1L;

	public String id;
	
	public String status;
	
	public int audit_level;
	
	/**
	 * Defaults to true when the JSON does not set it.
	 */
	public boolean is_show_next_approve = true;
	
	public int editmode;
	
	public String uid;
	public String uname;
	public String approval_id;
	public String approval_name;
	@JsonAnnotation(listItem=ApprovalInfo.class)
	public List<ApprovalInfo> process_list = new ArrayList<ApprovalInfo>();
	public @JsonAnnotation(listItem = ProcessDet.class) List<ProcessDet> process_det = new ArrayList<ProcessDet>();

	public ApprovalProcessDetail(JSONObject json) throws JSONException {
		JsonParseUtils.parse(json, this);
		// Builds a single step from the flat fields time_approval, status, approve_remark,
		// approval_id and approval_name, but only when approval_id is non-empty.
		if(process_list.size()<=0){
			String approvalId = WUtils.safeGetString(json, "approval_id");
			if(!TextUtils.isEmpty(approvalId)){
				JSONObject jo = new JSONObject();
				jo.put("time", WUtils.safeGetString(json, "time_approval"));
				jo.put("status", WUtils.safeGetString(json, "status"));
				jo.put("remark", WUtils.safeGetString(json, "approve_remark"));
				ApprovalInfo ai = new ApprovalInfo(jo);
				IdAndName ian = new IdAndName(approvalId, WUtils.safeGetString(json, "approval_name"));
				ai.user.add(ian);
				process_list.add(ai);
			}
		}
		// Prepends the submitter (uid, uname) as step 0 with no status of its own, taking its time
		// from time_modified, or else from time; e.g. [approver] becomes [submitter, approver].
		if(process_list.size()>0){
			JSONObject jo = new JSONObject();
			jo.put("time", json.has("time_modified")?json.getString("time_modified"):
				WUtils.safeGetString(json, "time"));
			ApprovalInfo ai = new ApprovalInfo(jo);
			IdAndName ian = new IdAndName(uid,uname);
			ai.user.add(ian);
			process_list.add(0, ai);
		}
	}
	
	/**
	 * Returns the first step whose status is Status_Wait_Approval, or null when no step is
	 * waiting.
	 */
	public ApprovalInfo getFirstWaitApproval(){
		if(process_list!=null){
			for(ApprovalInfo ai:process_list){
				if(ApprovalUtils.Status_Wait_Approval.equals(ai.status)){
					return ai;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the step just before the first step whose last user matches userId; with [submitter,
	 * A, B], passing B gives A, and passing the submitter or an unknown id gives null.
	 */
	public ApprovalInfo getPrevApprovalInfo(String userId){
		ApprovalInfo aiPrev = null;
		if(process_list!=null){
			for(ApprovalInfo ai:process_list){
				IdAndName ian = WUtils.getLastItem(ai.user);
				if(ian!=null){
					if(TextUtils.equals(userId, ian.id)){
						return aiPrev;
					}
				}
				aiPrev = ai;
			}
		}
		return null;
	}
	
	public ApprovalInfo getLastApprovalInfo(){
		return WUtils.getLastItem(process_list);
	}
	
	public void removeLastApprovalInfo(){
		WUtils.removeLastItem(process_list);
	}
	
	/**
	 * True only when the whole record is waiting and the last user of the first waiting step is
	 * the local user.
	 */
	public boolean needSelfApproval(){
		if(ApprovalUtils.Status_Wait_Approval.equals(status)){
			ApprovalInfo ai = getFirstWaitApproval();
			if(ai!=null && ApprovalUtils.Status_Wait_Approval.equals(ai.status)){
				return IMKernel.isLocalUser(WUtils.getLastItem(ai.user).id);
			}
		}
		return false;
	}
	
	public boolean isSelfLastApproval(){
		ApprovalInfo ai = getLastApprovalInfo();
		if(ai!=null){
			if(ApprovalUtils.Status_Wait_Approval.equals(ai.status)){
				IdAndName ian = WUtils.getLastItem(ai.user);
				if(ian!=null){
					if(IMKernel.isLocalUser(ian.id)){
						// The identity check requires that the final step also be the first
						// waiting one, so no earlier step is still pending.
						return getFirstWaitApproval() == ai;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Looks at the second-to-last step, e.g. index 1 of three steps; it must be agreed, belong to
	 * the local user, and editmode must equal 2.
	 */
	public boolean canModifyNextApprover(){
		int size = process_list.size();
		if(size>1){
			ApprovalInfo ai = process_list.get(size-2);
			if(ApprovalUtils.Status_Agree.equals(ai.status)){
				IdAndName ian = WUtils.getLastItem(ai.user);
				if(ian!=null){
					return IMKernel.isLocalUser(ian.id) && editmode == 2;
				}
			}
		}
		return false;
	}

}
