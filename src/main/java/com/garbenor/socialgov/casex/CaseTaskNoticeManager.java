package com.garbenor.socialgov.casex;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.core.AndroidEventManager;

/**
 * Unread counts of case handling messages, kept per message type in the current user's settings.
 * A changed count sends {@link #EventCode_IMNotice}, by which the work bench refreshes its badges.
 */
public class CaseTaskNoticeManager {

	public static final String EventCode_IMNotice = "CaseTaskNoticeManager.EventCode_IMNotice";
	
	/**
	 * Message types of the handling centre's backlog tabs; the index is the tab's number.
	 */
	public static final String[][] HandleCenterTypes = new String[][]{
		{"task_wait_deal","task_check_reject"},
		{"task_wait_approve"},
		{"task_wait_check","task_wait_close"}
	};
	
	private static final String Key_Prefix = "case_notice_";
	
	public static void addUnread(String bodyType,String sourceType){
		setUnread(bodyType, getUnread(bodyType) + 1);
		AndroidEventManager.getInstance().pushEvent(EventCode_IMNotice);
	}
	
	public static void clearNotice(String[] types){
		for(String type : types){
			setUnread(type, 0);
		}
		AndroidEventManager.getInstance().pushEvent(EventCode_IMNotice);
	}
	
	public static int getUnread(String type){
		try {
			return Integer.parseInt(UserSharedPreferenceDefine.getStringValue(Key_Prefix + type, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	public static int getUnread(String[] types){
		int num = 0;
		for(String type : types){
			num += getUnread(type);
		}
		return num;
	}
	
	public static int getHandleCenterUnreadNum(){
		int num = 0;
		for(String[] types : HandleCenterTypes){
			num += getUnread(types);
		}
		return num;
	}
	
	private static void setUnread(String type,int num){
		UserSharedPreferenceDefine.setStringValue(Key_Prefix + type, String.valueOf(num));
	}
}
