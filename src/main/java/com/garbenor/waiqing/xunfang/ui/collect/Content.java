/*
 * Shared data model holding text, a voice clip, picture paths, coordinates and a location label.
 * It exposes them through TextPicVoiceProtocol and LocationInterface, so the list view updaters
 * can draw any subclass such as CollectReport.
 */
package com.garbenor.waiqing.xunfang.ui.collect;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.LocationInterface;
import com.garbenor.waiqing.ui.a.viewbuilder.TextPicVoiceProtocol;
import com.garbenor.waiqing.ui.a.voice.Voice;

import java.util.Collections;
import java.util.List;

public class Content extends IDObject implements TextPicVoiceProtocol,LocationInterface{

	private static final long serialVersionUID = 1L;
	
	@JsonAnnotation(listItem=Voice.class)
	public Voice voice;
	public String content;
	@JsonAnnotation(listItem=String.class)
	public List<String> pics = Collections.emptyList();
	public double lat;
	public double lng;
	public String location;

	public Content(String id) {
		super(id);
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public Voice getVoice() {
		return voice;
	}

	@Override
	public List<String> getPics() {
		return pics;
	}

	@Override
	public double getLat() {
		return lat;
	}

	@Override
	public double getLng() {
		return lng;
	}

	@Override
	public String getLocation() {
		return location;
	}
}
