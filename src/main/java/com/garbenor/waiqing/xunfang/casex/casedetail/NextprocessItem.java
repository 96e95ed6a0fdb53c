/*
 * Candidate next process for a case, with its id read from "case_process_id" or "id";
 * CaseDetailActivity2 turns each one into a menu entry.
 */
package com.garbenor.waiqing.xunfang.casex.casedetail;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey = "case_process_id,id")
public class NextprocessItem extends IDObject{

	private static final long serialVersionUID = 1L;
	public String case_process_id;
	public String name;

	public NextprocessItem(String id) {
		super(id);
	}
}
