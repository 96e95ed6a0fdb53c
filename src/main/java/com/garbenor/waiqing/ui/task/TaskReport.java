/*
 * Holds one submitted task report: author, position, summary text, photo URLs, joined users, time,
 * an optional voice clip and a comment count. The comment list plugin reads and adjusts the count
 * through the two overrides.
 */
package com.garbenor.waiqing.ui.task;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.a.comment.ListCommentPlugin;
import com.garbenor.waiqing.ui.a.voice.Voice;

import java.util.Collections;
import java.util.List;

public class TaskReport extends BaseItem implements ListCommentPlugin.ListCommentItemBase{

	private static final long serialVersionUID = 1L;
	
	public String uid;
	public String uname;
	public String avatar;
	public double lat;
	public double lng;
	public String location;
	public String summarize;
	/**
	 * The annotations give the element type for JSON parsing, and the lists start empty rather
	 * than null when no data fills them.
	 */
	@JsonAnnotation(listItem = String.class)
	public List<String> pics = Collections.emptyList();
	@JsonAnnotation(listItem = IdAndName.class)
	public List<IdAndName> join_user_arr = Collections.emptyList();
	public long time;
	public int comm_num;
	@JsonAnnotation(listItem = Voice.class)
	public Voice voice;

	public TaskReport(String id) {
		super(id);
	}

	@Override
	public int getTotalCommCount() {
		return comm_num;
	}

	@Override
	public void addTotalCommCount(int count) {
		comm_num += count;
	}

}
