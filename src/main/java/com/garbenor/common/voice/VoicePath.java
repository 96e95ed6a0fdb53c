/*
 * Supplies one accessor for a voice file's path.
 */
package com.garbenor.common.voice;

public interface VoicePath {
	public String getVoiceFilePath();
}
