package com.garbenor.waiqing.xunfang;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.ui.a.voice.Voice;

import java.util.Collections;
import java.util.List;

/**
 * 任务或警情里引用的那条警情：上报人、时间、文字、语音和照片，已删除时只显示删除提示。
 */
public class RelatedEvent extends IDObject{

	private static final long serialVersionUID = 1L;

	public String name;
	public long time;
	public String content;
	@JsonAnnotation(listItem=Voice.class)
	public Voice voice;
	@JsonAnnotation(listItem=String.class)
	public List<String> pics = Collections.emptyList();
	public boolean is_del;
	
	public RelatedEvent(String id) {
		super(id);
	}
}
