/*
 * Holds one task row for the task list; flags such as is_draft, handle_status and
 * see_handle_status are strings that the list code tests against "1".
 */
package com.garbenor.party.task;

import com.garbenor.utils.JsonAnnotation;

import java.util.List;

public class TaskItem {

	public String id;
	public String name;
	public String describe;
	public String tasks_code;
	public String create_time;
	public String deadline_time;
	
	public String address;
	public String assign_log;
	
	public String handle_status;//处理动态 0-待处理1-已处理
	public String see_handle_status;//处理 0-否1-是
	public String is_draft;
	
	public String lat;
	public String lng;
	
	/**
	 * The annotation names String as the element type, which the generic List type does not expose
	 * at runtime.
	 */
	@JsonAnnotation(listItem=String.class)
	public List<String> describe_photo;
}
