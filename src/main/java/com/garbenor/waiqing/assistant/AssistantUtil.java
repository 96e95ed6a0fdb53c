package com.garbenor.waiqing.assistant;

import android.app.Activity;

import com.garbenor.waiqing.baseui.TranslucentStatusBarUtils;

import java.util.List;

public class AssistantUtil {

	/**
	 * 把语音识别的分段结果连成一句话；null为空串。
	 */
	public static String mergeList(List<String> list){
		StringBuilder sb = new StringBuilder();
		if(list != null){
			for(String s : list){
				if(s != null){
					sb.append(s);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 把状态栏涂成color（所在的最外层界面）。
	 */
	public static void setStatusBar(Activity activity,int color){
		TranslucentStatusBarUtils.getTopActivity(activity).getWindow().setStatusBarColor(color);
	}
}
