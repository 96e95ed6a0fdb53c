/*
 * Merges recognized text into the current text and returns the result.
 */
package com.garbenor.waiqing.ui.a.voice;

public interface VoiceRecogTextBuilder {
	public String onBuildText(String curText,String recogedText);
}
