/*
 * One step in a case's handling timeline. JsonImplementation takes the object's id from the JSON
 * "time" key. A step can carry a report of the deal.
 */
package com.garbenor.socialgov.casex.base;

import com.garbenor.core.IDObject;
import com.garbenor.socialgov.casex.handle.CaseDealInfo;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey="time")
public class HandleHistory extends IDObject{
	
	public long time;
	public String content;
	public String remark;
	
	public boolean is_detail;
	@JsonAnnotation(listItem=CaseDealInfo.class)
	public CaseDealInfo report;
	
	public HandleHistory(String id) {
		super(id);
	}
	
	/**
	 * True when is_detail is set or a report exists. HandleHistoryAdapter uses this to show or
	 * hide the look button.
	 */
	public boolean isDetail(){
		return is_detail ? true : report != null;
	}
}
