/*
 * Case detail model filled from JSON, with the id read from "case_id" or "id". The parser is given
 * item types for the nested next-process choices and the per-process document groups.
 */
package com.garbenor.waiqing.xunfang.casex.casedetail;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;

import java.util.List;

@JsonImplementation(idJsonKey = "case_id,id")
public class CaseDetailItem extends IDObject{

	private static final long serialVersionUID = 1L;

	public String code;
	public String now_process;
	public String litigant;
	public String summary;
	public String now_process_id;
	public String case_type_id;
	/**
	 * A value of 0 is shown as "-" instead of a date.
	 */
	public long case_time;
	@JsonAnnotation(listItem=NextprocessItem.class)
	public List<NextprocessItem> next_process_list ;
	public int list_num;
	/**
	 * Compared with "1" to decide whether the new-document button is added.
	 */
	public String can_create;

	@JsonAnnotation(listItem=ProcessListItem.class)
	public List<ProcessListItem> process_list;

	public CaseDetailItem(String id) {
		super(id);
	}


}
