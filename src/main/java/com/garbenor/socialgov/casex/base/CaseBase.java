/*
 * JSON-mapped case base whose id and content come from the listed keys, with voice, picture and
 * video lists. The videos key is read twice, once as plain strings and once as FileInfo entries,
 * and after parsing each FileInfo is marked as a video.
 */
package com.garbenor.socialgov.casex.base;

import com.garbenor.file.FileInfo;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.ui.a.voice.Voice;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@JsonImplementation(idJsonKey = "id,describe,content")
public class CaseBase extends BaseItem{

	public CaseBase(String id) {
		super(id);
	}
	
	@JsonAnnotation(jsonKey="describe,content")
	public String content;
	@JsonAnnotation(listItem = Voice.class)
	public List<Voice>  voices = Collections.emptyList();
	@JsonAnnotation(listItem = String.class)
	public List<String> pics = Collections.emptyList();
	@JsonAnnotation(listItem = String.class)
	public List<String> videos = Collections.emptyList();
	@JsonAnnotation(listItem = FileInfo.class,jsonKey="videos")
	public List<FileInfo> video_list = Collections.emptyList();

	@Override
	public void onJsonParseEnd(JSONObject json) {
		super.onJsonParseEnd(json);
		for(FileInfo fi : video_list){
			fi.type = "video";
		}
	}
}
