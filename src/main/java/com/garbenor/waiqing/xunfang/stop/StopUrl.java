/*
 * Holds the relative request paths used by the stop-review feature as string constants, covering
 * permission lookup, the stop and pending-review lists, map detail, review records, reason and
 * approval submission, revisit records and review tracks.
 */
package com.garbenor.waiqing.xunfang.stop;

public class StopUrl {
	
	public static final String Auth = "/loc/port/getAuth"; //获取权限
	
	public static final String List_One = "/loc/port/dayStop"; //单轨迹点列表 
	public static final String List_All = "/loc/port/stopList"; //全部待审核列表
	public static final String List_Check = "/loc/port/audit"; //审核人单条待审核列表
	
	public static final String MapDetail = "/loc/port/stopMsg"; //地图详情
	public static final String Detail_List = "/da/a"; //审核记录

	public static final String Fill_Check = "/loc/port/saveApply"; //填写异常理由
	public static final String Approval = "/loc/port/auditSave"; //审批提交
	
	public static final String StopRecheck = "/loc/port/auditMsg"; //回访记录 提交
	public static final String ApprovalTrace = "/loc/port/auditTrace"; //审核轨迹
	
}
