/*
 * Carries a short case cause summary (name, law and punishment text), with its id read from either
 * case_cause_id or id as the annotation lists.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey="case_cause_id,id")
public class CaseReasonIntro extends IDObject {
	
	public String	name;
	public String	law;
	public String	punish_info;
	
	private static final long serialVersionUID = 1L;

	public CaseReasonIntro(String id) {
		super(id);
	}

}
