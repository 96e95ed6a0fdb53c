package com.garbenor.waiqing.ui.task;

import com.garbenor.waiqing.function.FunctionConfiguration;

/**
 * Configuration of the task function; also keeps the server's counts of tasks waiting to be
 * accepted, handled and checked
 */
public class TaskFunctionConfiguration extends FunctionConfiguration{

	public TaskFunctionConfiguration(String funId) {
		super(funId, TaskTabActivity.class);
	}
	
	public static void setNumberOfAccept(int number){
	}
	
	public static void setNumberOfProcess(int number){
	}
	
	public static void setNumberOfCheck(int number){
	}
}
