package com.garbenor.waiqing.xunfang;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.ui.a.voice.Voice;

import java.util.Collections;
import java.util.List;

/**
 * The incident a task or incident refers to: reporter, time, text, voice and photos; when deleted
 * only a deletion note shows.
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
