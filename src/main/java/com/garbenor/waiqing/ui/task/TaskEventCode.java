/*
 * Reserves one event code for task unread counts from the shared counter.
 */
package com.garbenor.waiqing.ui.task;

import com.garbenor.waiqing.WQEventCode;

public class TaskEventCode extends WQEventCode{

	public static final int JQ_TaskUnreadNumber = ++CODE_INC;
}
