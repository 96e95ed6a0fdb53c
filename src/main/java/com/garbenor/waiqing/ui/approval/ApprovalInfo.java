/*
 * Holds one approval record: remark, status, time and the approving users, filled from JSON by
 * JsonParseUtils. The annotation tells the parser to build each user list entry as an IdAndName.
 */
package com.garbenor.waiqing.ui.approval;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.model.IdAndName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApprovalInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String remark;// 审批留言
	public String status;// 审批状态
	public long time;// 审批时间
	@JsonAnnotation(listItem = IdAndName.class)
	public List<IdAndName> user = new ArrayList<IdAndName>();// 审批人
	public ApprovalInfo(JSONObject json){
		JsonParseUtils.parse(json, this);
	}
}
