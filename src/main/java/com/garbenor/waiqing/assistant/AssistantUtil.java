package com.garbenor.waiqing.assistant;

import android.app.Activity;

import com.garbenor.waiqing.baseui.TranslucentStatusBarUtils;

import java.util.List;

public class AssistantUtil {

	/**
	 * Joins the segments of a speech recognition result into one sentence; null gives an empty
	 * string.
	 */
	public static String mergeList(List<String> list){
		StringBuilder sb = new StringBuilder();
		if(list != null){
			for(String s : list){
				// Null segments are skipped and no separator is added: ["open", " map"] gives
				// "open map".
				if(s != null){
					sb.append(s);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Paints the status bar (of the outermost screen) in color.
	 */
	public static void setStatusBar(Activity activity,int color){
		// Window.setStatusBarColor exists from API 21 (Lollipop) on.
		TranslucentStatusBarUtils.getTopActivity(activity).getWindow().setStatusBarColor(color);
	}
}
