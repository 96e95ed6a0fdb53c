/*
 * Holds one case cause record filled from JSON, where the annotations list alternative keys for
 * the id and several fields. getCaseCauseId falls back to the object id when no case_cause_id came
 * in.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey="id,case_cause_id")
public class CaseReason extends IDObject{

	private static final long serialVersionUID = 1L;
	
	public String	name;
	@JsonAnnotation(jsonKey="law,case_law")
	public String	law;
	@JsonAnnotation(jsonKey="law_id,case_law_id")
	public String	law_id;
	public String	punish_info;
	public String	level;
	public String	content;
	@JsonAnnotation(jsonKey="case_type_name,type_name")
	public String	type_name;			//案由类型
	
	public String 	com_id;
	public String 	case_law_info;
	public String 	case_law_info_id;
	
	public String case_standard;		//立案标准
	public String case_feature;			//案件特征
	public String close_case_standard;	//结案标准
	
	public String	case_type_id;
	public String	case_cause_id;
	
	public CaseReason(String id) {
		super(id);
	}
	
	/**
	 * Returns case_cause_id when it was set, otherwise getId(), so callers get an id whichever key
	 * the server sent.
	 */
	public String getCaseCauseId(){
		if(case_cause_id != null){
			return case_cause_id;
		}
		return getId();
	}

}
