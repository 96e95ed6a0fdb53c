/*
 * Starts voice recognition for one item, with a listener and a text builder.
 */
package com.garbenor.waiqing.ui.a.voice;

public interface VoiceRecogProvider {
	public void requestVoiceRecog(String item_id, VoiceRecogListener listener,VoiceRecogTextBuilder builder);
}
