/*
 * Item contract exposing the content text, picture strings and voice that the text, picture and
 * voice row shows.
 */
package com.garbenor.waiqing.ui.a.viewbuilder;

import com.garbenor.waiqing.ui.a.voice.Voice;

import java.util.List;

public interface TextPicVoiceProtocol {

	public String getContent();
	
	public List<String> getPics();
	
	public Voice getVoice();
}
