/*
 * Collects the request paths for task operations as string constants. Other code uses them both as
 * the POST path, as XHTaskGetUnreadNumber does with TaskNumber, and as the event code that
 * identifies a request, as XFTaskDetailTabActivity does with TaskDetail.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

public class XFTaskUrl {
	
	//获取待接受，待处理，待审核数量
	public static final String TaskNumber="/mission/index/num";
	
	//待接收任务列表
	public static final String TaskAcceptList="/mission/index/unaccept";
	//接收或填写回单信息
	public static final String TaskAcceptFill="/mission/index/accept";
	//任务详情
	public static final String TaskDetail="/mission/index/detail";
	//待处理任务列表
	public static final String DealList="/mission/index/undeal";
	
	
	
	/**待审核列表*/
	public static final String CheckList="/mission/index/uncheck";
	
	/**待指派列表*/
	public static final String AssignList="/mission/index/assignlist";
	
	/**待指派列表- 已选择的对象列表*/
	public static final String AboutList="/mission/index/aboutlist";
	
	/**待指派列表- 指派的类型列表*/
	public static final String AssignType="/mission/index/assigntype";
    public static final String AssignSend="/mission/index/send";
	/**我指派*/
	public static final String FromList="/mission/index/fromlist";
	
	/**
	 * Its trailing comment matches DealList's, but the two paths differ (unlist and undeal), so
	 * they are not interchangeable.
	 */
	public static final String TaskList="/mission/index/unlist";//待处理任务列表

	public static final String Back="/mission/revoke/content";
	
	public static final String ComList="/common/branch/com";//专家组织结构
	
	public static final String DeptList="/common/branch/dept";//科室
	
	/**巡防审核*/
	public static final String TaskCheck="/mission/report/check";
	
	public static final String TaskDelay="/mission/delay/agree";
	
	public static final String Delay="/mission/delay/time";
}
