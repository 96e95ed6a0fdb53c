/*
 * Server paths for task requests, each used as both a URL and an event code, as
 * TaskReportFillActivity does with Task_FillReport. The first three paths and Task_FillReport are
 * non-final, so other code can reassign them at runtime.
 */
package com.garbenor.waiqing.ui.task;

public class TaskURL {
	
	public static String Task_Fill = "/hold/task/add";
	public static String Task_List = "/hold/task/list";
	public static String Task_Detail = "/hold/task/det";
	public static final String Task_Notify = "/hold/task/notice";
	public static final String Task_Delete = "/hold/task/del";
	public static final String Task_AddComment = "/hold/task/addsummacomm";
	public static final String Task_DeleteComment = "/hold/task/delsummacomm";
	public static final String Task_CommentList = "/hold/task/commlist";
	public static final String Task_ReportList = "/hold/task/finishlist";
	public static String Task_FillReport = "/hold/task/addsummarize";
	public static final String Task_NewComment = "/hold/task/newreply";
	
}
