package com.garbenor.waiqing.ui.task;

import com.garbenor.waiqing.function.FunctionConfiguration;

/**
 * 任务功能的配置；另外保存服务器给的待接收、待处理、待验收任务数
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
