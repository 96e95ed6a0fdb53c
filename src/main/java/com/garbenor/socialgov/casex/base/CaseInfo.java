/*
 * Case record filled from JSON and shown both as list rows and as labeled detail fields.
 * FieldAnnotation sets a field's label resource, its display order (sort) and any custom value or
 * row builder. JsonAnnotation gives alternate JSON keys and the element class of nested objects
 * and lists. The location, lat and lng fields back the LocationInterface getters.
 */
package com.garbenor.socialgov.casex.base;

import com.garbenor.field.FieldAnnotation;
import com.garbenor.field.FieldItem;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.handle.CaseDealInfo;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.LocationInterface;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collections;
import java.util.List;

public class CaseInfo extends CaseBase implements LocationInterface{
	
	@FieldAnnotation(nameStringId = "case_grid", sort = 1)
	public String grid_name;
	/**
	 * Displayed through fomartTypeName, which combines four type fields, rather than the raw
	 * type_name.
	 */
	@FieldAnnotation(nameStringId = "case_type", sort = 2, getValueMethod = "fomartTypeName")
	public String type_name;
	@FieldAnnotation(nameStringId = "case_user_name", sort = 3)
	public String user_name;
	/**
	 * jsonKey names two keys for this field: party_name and dept_name.
	 */
	@FieldAnnotation(nameStringId = "case_party_name", sort = 4)
	@JsonAnnotation(jsonKey = "party_name,dept_name")
	public String party_name;
	/**
	 * Shares sort 4 with party_name, so the order of these two rows is left to the field utility.
	 */
	@FieldAnnotation(nameStringId = "case_phone", sort = 4)
	public String phone;
	/**
	 * Report time as a long. CaseInfoAdapter renders it with CaseUtils.formatTime.
	 */
	@FieldAnnotation(nameStringId = "case_report_time", sort = 5)
	public long time;
	@FieldAnnotation(nameStringId = "case_overall_time", sort = 6)
	public long overall_time;//流程时间
	/**
	 * Has no nameStringId. Its labeled row comes from getLocationFieldItem.
	 */
	@FieldAnnotation(sort = 7, getFieldItemMethod = "getLocationFieldItem")
	public String location;
	public double lat;
	public double lng;
	public String code;
	
	/**
	 * Sort 0 puts the source row ahead of all other annotated fields.
	 */
	@FieldAnnotation(nameStringId = "case_source_name", sort = 0)
	public String source_name;
	public String can_star;
	public String task_type_id;
	public String crowd_type;
	public String functional_type_name;
	public String subtype_name;

	@JsonAnnotation(jsonKey = "current_status,stage_status")
	public String current_status;
	@JsonAnnotation(jsonKey = "overall_status,overall_stage_status")
	public String all_status;
	/**
	 * Starts as an empty list. HandleHistoryAdapter calls size() on it without a null check.
	 */
	@JsonAnnotation(jsonKey = "track_info",listItem=HandleHistory.class)
	public List<HandleHistory> track_info = Collections.emptyList();//处置流程
	
	@JsonAnnotation(listItem=CaseApplyInfo.class)
	public CaseApplyInfo apply;
	
	@JsonAnnotation(listItem=CaseDealInfo.class)
	public CaseDealInfo deal_info;
	
	//失效信息
	@JsonAnnotation(listItem=CaseInvalidInfo.class)
	public CaseInvalidInfo invalid_info;
	
	
	public String score;
	public String verify_type; 
	
	/**
	 * CaseInfoAdapter passes status, and lian_status for the default list, to the status
	 * formatters.
	 */
	public String status;
	public String lian_status;
	/**
	 * Controls whether the row's urge view is visible.
	 */
	public boolean is_urge;
	
	@JsonAnnotation(jsonKey = "option_list",listItem= BaseUser.class)
	public List<BaseUser> option_list = Collections.emptyList();
	
	public CaseInfo(String id) {
		super(id);
	}
	
	public String getLocation() {
		return location;
	}
	
	/**
	 * Builds the location row from the localized label and the raw location. The row is tagged
	 * with field name "location" and this case as its owner.
	 */
	public FieldItem getLocationFieldItem(){
		FieldItem fieldItem = new FieldItem(WUtils.getString(R.string.case_report_location), location);
		fieldItem.setFieldName("location");
		fieldItem.setWho(this);
		return fieldItem;
	}
	
	public double getLat(){
		return lat;
	}
	
	public double getLng(){
		return lng;
	}
	
	/**
	 * CaseInfoAdapter hides the type label when this returns an empty string.
	 */
	public String fomartTypeName(){
		return CaseUtils.formatCaseType(crowd_type, functional_type_name, type_name, subtype_name);
	}
}
