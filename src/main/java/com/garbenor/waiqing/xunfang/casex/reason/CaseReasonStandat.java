/*
 * Pairs a reason name and document text with a list of standard entries read from the JSON key
 * list. Each entry's intro starts out equal to its id.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;

import java.util.List;

public class CaseReasonStandat {
	
	public String 	reason_name;
	public String 	document_content;
	
	@JsonAnnotation(jsonKey="list",listItem=Standat.class)
	public List<Standat> standats;
	
	public static class Standat extends IDObject{

		private static final long serialVersionUID = 1L;
		
		public String intro;
		
		public Standat(String id) {
			super(id);
			intro = id;
		}
		
	}
}
