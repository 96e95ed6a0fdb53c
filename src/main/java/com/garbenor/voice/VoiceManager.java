/*
 * Creates one shared instance when the class initializes, and its private constructor registers
 * the speech library's SpeechUtility with the application context before any caller can obtain it.
 */
package com.garbenor.voice;

import com.iflytek.cloud.SpeechUtility;
import com.garbenor.core.Keep;
import com.garbenor.core.XApplication;
import com.garbenor.core.module.AppBaseListener;

@Keep
public class VoiceManager implements AppBaseListener{
	private static VoiceManager instance = new VoiceManager();

	private VoiceManager(){
		SpeechUtility.createUtility(XApplication.getApplication(), "appid=YOUR_APP_ID");
	}
	
	public static VoiceManager getInstance(){
		return instance;
	}
}
