package com.garbenor.waiqing.ui.task;

import com.garbenor.waiqing.function.FunctionConfiguration;

/**
 * Configuration of the task function. The xunfang version's XHTaskGetUnreadNumber passes the
 * server's counts of tasks waiting to be accepted, handled and checked to the three setters; no
 * screen of this version shows them, so the setters keep nothing.
 */
public class TaskFunctionConfiguration extends FunctionConfiguration{

	public TaskFunctionConfiguration(String funId) {
		// The task function opens TaskTabActivity.
		super(funId, TaskTabActivity.class);
	}
	
	/**
	 * The count is dropped. setNumberOfProcess and setNumberOfCheck do the same.
	 */
	public static void setNumberOfAccept(int number){
	}
	
	public static void setNumberOfProcess(int number){
	}
	
	public static void setNumberOfCheck(int number){
	}
}
