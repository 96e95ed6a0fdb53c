/*
 * Initializes the iFlytek speech utility for the whole application with an app id when the manager
 * is constructed.
 */
package com.garbenor.waiqing.assistant;

import android.app.Application;

import com.iflytek.cloud.SpeechUtility;
import com.garbenor.core.module.AppBaseListener;

public class AssistanManager implements AppBaseListener{
	
	public AssistanManager(Application application) {
		// 设置你申请的应用appid
		SpeechUtility.createUtility(application, "appid=YOUR_IFLYTEK_APPID");
	}

}
