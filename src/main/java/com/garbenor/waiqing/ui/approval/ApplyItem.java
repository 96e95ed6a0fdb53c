/*
 * Holds one approval application, filled from server JSON through the field annotations, with
 * nested sub-items and a process detail object. After parsing, onJsonParseEnd derives two display
 * strings, a date range and a modification time, which the getters then return, so both stay null
 * until parsing has finished. Through ApprovalItemBase it also serves the approval screens,
 * exposing the process detail and keeping that detail's status in step with its own.
 */
package com.garbenor.waiqing.ui.approval;

import android.text.TextUtils;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;
import com.garbenor.waiqing.ui.a.fieldsitem.group.InfoItemGroupFieldsItem;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ApplyItem extends BaseItem 
	implements ApprovalItemBase{
	
	private static final long serialVersionUID = 1L;
	
	public String uname;
	public String uid;
	/**
	 * listItem tells the JSON parser the element type, since generic list types are erased at
	 * runtime.
	 */
	@JsonAnnotation(listItem = String.class)
	public List<String> pics = new ArrayList<String>();
	public String typename;
	public String explain;
	public String status;
	public String approval_name;
	public String approval_id;
	public String approve_remark;//审批意见
	public long start_time;
	public long end_time;
	public long time_create;
	public long time_modified;
	@JsonAnnotation(listItem = SubItem.class)
	public List<SubItem> data = new ArrayList<ApplyItem.SubItem>();
	@JsonAnnotation(buildItem = true, listItem = ApprovalProcessDetail.class)
	public ApprovalProcessDetail process_detail;
	public long time_approval;
	
	protected String mApplyInfo;//申请信息
	private String mModifyTime;
	
	public ApplyItem(String id) {
		super(id);
	}
	
	@Override
	public void onJsonParseEnd(JSONObject jsonObject) {
		super.onJsonParseEnd(jsonObject);
		// The range is built only when both ends are non-zero; otherwise mApplyInfo keeps its
		// previous value, which is null for a fresh item.
		if(start_time != 0 && end_time != 0){
			mApplyInfo = DateFormatUtils.formatMd(start_time) + "-" + 
					DateFormatUtils.format(end_time, DateFormatUtils.getMd());
		}
		// When time_modified is 0, the creation time is shown instead.
		if(time_modified == 0){
			mModifyTime = DateFormatUtils.formatBarsYMdHm(time_create);
		}else{
			mModifyTime = DateFormatUtils.formatBarsYMdHm(time_modified);
		}
	}
	
	public String getTypeContent(){
		return typename;
	}
	
	public String getApplyInfo(){
		return mApplyInfo;
	}
	
	public String getInfo(){
		// With no explain text only the user name is shown; uname "A" with explain "x" gives
		// "A:x".
		return TextUtils.isEmpty(explain) ? uname : uname + ":" + explain;
	}
	
	public String getModifyTimeShow(){
		return mModifyTime;
	}
	
	public static class SubItem implements Serializable,InfoItemGroupFieldsItem.SubDataProtocol{
		private static final long serialVersionUID = 1L;
		
		public String type;
		public String typename;
		@JsonAnnotation(listItem = String.class)
		public List<String> pics = new ArrayList<String>();
		public String cost;
		public String explain;
		@JsonAnnotation(listItem = CustomFields.class)
		public List<CustomFields> ext_field = Collections.emptyList();
		 
		@Override
		public List<CustomFields> getCustomFields() {
			return ext_field;
		} 
	}
	
	@Override
	public ApprovalProcessDetail getProcessDetail() {
		return process_detail;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
		// process_detail must already be set, because the status is written to it as well as to
		// this item.
		process_detail.status = status;
	}
}
