package com.garbenor.waiqing.assistant;

/**
 * The name the assistant and voice screens use; tones and vibration are implemented in
 * com.garbenor.common.voice.SoundPlayManager.
 */
public class SoundPlayManager extends com.garbenor.common.voice.SoundPlayManager{
}
