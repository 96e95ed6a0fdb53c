/*
 * Holds a task report parsed from a JSON object: JsonParseUtils.parse fills the public fields from
 * jo, and the raw object is kept in dataJo for keys that have no field.
 */
package com.garbenor.party.task;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.ui.a.video.Video;
import com.garbenor.waiqing.ui.a.voice.Voice;

import java.util.List;

import org.json.JSONObject;

public class TaskReport{

	public String address;
	/**
	 * The listItem values give element types for the list fields, which the generic types do not
	 * expose at runtime.
	 */
	@JsonAnnotation(listItem=Voice.class)
	public List<Voice> audio;
	public String avatar;
	public String lat;
	public String lng;
	public String member_num;
	public String mission;
	public String name;
	public String over_time;
	@JsonAnnotation(listItem=Video.class)
	public List<Video> video;
	public String is_over;
	public String assign_status;
	public String is_report;
	
	public String party_name;

	@JsonAnnotation(listItem=String.class)
	public List<String> photo;
	
	public String handle_name;
	
	public JSONObject dataJo;
	
	public TaskReport(JSONObject jo){
		JsonParseUtils.parse(jo, this);
		this.dataJo = jo;
	}
}
