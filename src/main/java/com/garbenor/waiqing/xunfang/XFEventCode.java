package com.garbenor.waiqing.xunfang;

import com.garbenor.waiqing.WQEventCode;

/**
 * The patrol version's own event codes, allocated after {@link WQEventCode}.
 */
public class XFEventCode extends WQEventCode{

	/**
	 * Scans the phone's album folders; the result is a list of picture paths.
	 */
	public final static int Event_Load_Album = ++CODE_INC;
	
	/**
	 * An unread count of incidents changed; the parameter is a JQFunctionConfiguration.JQNotify.
	 */
	public final static int JQ_UnreadChanged = ++CODE_INC;
}
