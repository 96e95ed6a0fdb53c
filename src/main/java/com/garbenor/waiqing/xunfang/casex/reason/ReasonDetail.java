/*
 * Holds the same case cause fields as CaseReason plus its own public id field, and copies itself
 * by a JSON round trip. The annotations accept either of two JSON keys for the id and several
 * fields.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.JsonParseUtils;

import org.json.JSONObject;

@JsonImplementation(idJsonKey="case_cause_id,id")
public class ReasonDetail extends IDObject{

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
	public String id;
	
	public ReasonDetail(String id) {
		super(id);
	}
	
	/**
	 * Returns case_cause_id when set, otherwise getId(). The public id field is not consulted.
	 */
	public String getCaseCauseId(){
		if(case_cause_id != null){
			return case_cause_id;
		}
		return getId();
	}
	@Override
	public ReasonDetail clone() {
	    // Serializes this object with JsonParseUtils and parses the result into a new instance
	    // built with the same id, so every field those utilities handle is carried over. On any
	    // exception it returns an instance that holds only the id.
	    try {
	    	ReasonDetail obj = new ReasonDetail(getId());
	        JSONObject json = JsonParseUtils.itemToJSONObject(this);
	        JsonParseUtils.parseAll(json, obj);
	        return obj;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return new ReasonDetail(getId());
	    }
	    
	}
}
