package com.garbenor.core;

/**
 * Int event codes of the core. Subclasses add their own with ++CODE_INC, so every code in the
 * process is different; generateEventCode hands out one more at run time.
 */
public class EventCode {
	
	/** Counts on from the three constant codes below. */
	protected static int CODE_INC = 3;
	
	public static final int LoginActivityLaunched = 1;
	/** Constants, so that switch statements can take them. */
	public static final int AppBackground = 2;
	public static final int AppForceground = 3;
	
	/**
	 * Set in textual order as the class initialises, so HTTP_PostFile is 4. These are not
	 * compile-time constants and cannot be case labels.
	 */
	public static final int HTTP_PostFile = ++CODE_INC;
	public static final int HTTP_Download = ++CODE_INC;
	public static final int HTTP_GetChatRecord = ++CODE_INC;
	
	public static final int IM_LoginStart = ++CODE_INC;
	public static final int IM_LoginOuted = ++CODE_INC;
	public static final int IM_ReceiveMessage = ++CODE_INC;
	public static final int UnreadMessageCountChanged = ++CODE_INC;
	public static final int HandleRecentChat = ++CODE_INC;
	
	public static final int DB_SaveMessage = ++CODE_INC;
	public static final int DB_SaveAllMessage = ++CODE_INC;
	public static final int DB_DeleteMessage = ++CODE_INC;
	
	public static final int VoicePlayCompletioned = ++CODE_INC;
	public static final int VoicePlayErrored = ++CODE_INC;
	public static final int VoicePlayStoped = ++CODE_INC;
	
	/**
	 * Each call returns a code above every code handed out before it.
	 */
	public static synchronized int generateEventCode(){
		return ++CODE_INC;
	}
}
