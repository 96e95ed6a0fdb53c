/*
 * Relative endpoint paths for acceptance list, accept and edit requests, also used as event codes.
 */
package com.garbenor.socialgov.casex.accept;

public class Urls {
	
	/**
	 * 验收列表
	 */
	public final static String List		= "task/acceptance/list";
	/**
	 * 验收处理
	 */
	public final static String Accept		= "task/acceptance/accept";
	
	/**
	 * 验收填报
	 */
	public final static String Fill		= "task/acceptance/edit";
}
