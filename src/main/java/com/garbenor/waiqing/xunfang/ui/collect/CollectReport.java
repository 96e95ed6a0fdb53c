/*
 * Report record for a collect task: adds a status, task id, a times count, report and check times
 * with their users, and a remark to the Content fields.
 */
package com.garbenor.waiqing.xunfang.ui.collect;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.model.BaseUser;

public class CollectReport extends Content{
	
	private static final long serialVersionUID = 1L;
	
	public String status;
	public String task_id;
	public int times;
	
	public long create_time;
	@JsonAnnotation(listItem=BaseUser.class)
	public BaseUser report_user;
	
	public long check_time;
	@JsonAnnotation(listItem=BaseUser.class)
	public BaseUser check_user;
	public String remark;
	
	public CollectReport(String id) {
		super(id);
	}

}
