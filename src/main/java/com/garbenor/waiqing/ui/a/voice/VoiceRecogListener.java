/*
 * Callback pair fired when voice recognition starts and stops for an item id.
 */
package com.garbenor.waiqing.ui.a.voice;

public interface VoiceRecogListener{
	public void onVoiceRecogStarted(String id);
	public void onVoiceRecogStoped(String id);
}
