/*
 * Holds one task report parsed from JSON by JsonParseUtils into its public fields. Annotated
 * fields either map a JSON key with a different name or give the element type of a list. The child
 * field holds nested reports of the same type.
 */
package com.garbenor.party.shuangbaodao;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.ui.a.video.Video;
import com.garbenor.waiqing.ui.a.voice.Voice;

import java.util.List;

import org.json.JSONObject;

public class TaskReport {
	public String id;
	public String task_assign_id;
	
	@JsonAnnotation(jsonKey = "assign_target_name")
	public String name;
	@JsonAnnotation(jsonKey = "report_user_name")
	public String user_name;
	public String time;
	public String location;
	
	public String desc;
	
	@JsonAnnotation(listItem = Voice.class)
	public List<Voice> voices;
	@JsonAnnotation(listItem = Video.class)
	public List<Video> videos;
	@JsonAnnotation(listItem = String.class)
	public List<String> pics;
	
	/**
	 * Nested reports use this same class as their list element type, so one report can hold a tree
	 * of reports.
	 */
	@JsonAnnotation(listItem = TaskReport.class)
	public List<TaskReport> child;
	@JsonAnnotation(listItem = String.class)
	public List<String> btn_list;
	
	public String lng;
	public String lat;
	
	public String avatar;
	public String verify_status;
	public String verify_remark;
	public String verify_time;
	public String verify_user_name;
	
	public JSONObject dataJo;
	
	public TaskReport(JSONObject jo){
		JsonParseUtils.parse(jo, this);
		// Keeps the source object after parsing, so keys without a matching field can still be
		// read.
		dataJo = jo;
	}
}
