/*
 * Collects the relative server paths of the case module as string constants. The same strings
 * serve as event codes: screens register a SimpleGetListRunner under a path and push or load
 * events by that path, so a runner and its callers must use one constant.
 */
package com.garbenor.waiqing.xunfang.casex;

/**
 * Each field is a compile-time constant, which Java inlines into every class that reads it, so a
 * changed value takes effect only in callers that are recompiled.
 */
public class CaseUrl {

	/**
	 * Every path starts with a slash and with /cases, except CaseSignatureEdit, which starts with
	 * /webview.
	 */
	public static final String EditCaseCode = "/cases/instance/editcasecode";
	public static final String ReasonList = "/cases/cause/list";
	public static final String ReasonDetail = "/cases/causedealstandard/detail";
	public static final String DealList = "/cases/causedealstandard/index";
	public static final String PersonList = "/cases/litigant/list";
	public static final String PersonListNear = "/cases/litigant/choose";
	public static final String Person_Edit = "/cases/litigant/edit";

	/**
	 * Used by the law-user picker, which sends its search text under the keyword parameter.
	 */
	public static final String GetLawUserList = "/cases/enforcement/list";
	public static final String LitigantDetail = "/cases/litigant/detail";
	/**
	 * Unlike the other litigant paths, this one sits under /cases/instance.
	 */
	public static final String LitigantHistory = "/cases/instance/litigantrecord";
	/**
	 * 案件列表
	 */
	public static final String GetCaseList = "/cases/instance/index";
	/**
	 * 获取当前案件多个待处理流程
	 */
	public static final String GetCaseProcess = "/cases/instance/process";
	/**
	 * 获取案件详情
	 */
	public static final String GetCaseDetail = "/cases/instance/detail";
	/**
	 * 获取案件中心列表
	 */
	public static final String GetCaseCenterList = "/cases/process/casecenterlist";
	/**
	 * 获取案件操作
	 */
	public static final String GetCaseOperation = "/cases/process/operation";
	
	public static final String GetCaseSource = "/cases/data/list";
	/**
	 * 自定义表单字段
	 */
	public static final String GetCustomFields = "/cases/process/schemalist";
	/**
	 * 保存表单提交操作(流程结果)
	 */
	public static final String FillPostProcess = "/cases/process/savedata";
	public static final String CaseVerify = "/cases/process/verify";
	
	/**
	 * 文书签名编辑
	 */
	public static final String CaseSignatureEdit = "/webview/cases/signatureWrite/edit";
	/**
	 * 个人待审批
	 */
	public static final String GetApprovingPendingCase = "/cases/pending/approving";
	/**
	 * 待接单
	 */
	public static final String GetWaitPendingCase = "/cases/pending/wait";
	/**
	 * 待审批
	 */
	public static final String GetWaitApprovePendingCase = "/cases/pending/waitapprove";
	/**
	 * 办理中
	 */
	public static final String GetHaveInHandPendingCase = "/cases/pending/goon";
	public static final String CaseWritLoad = "/cases/doc/import";//加载文书
	/**
	 * 草稿存在
	 */
	public static final String CaseHasDraft = "/cases/process/havedraft";
	/**
	 * 获取套打设备列表
	 */
	public static final String CaseSignatureUseList = "/cases/signature/uselist";
	/**
	 * 获取案件文书详情
	 */
	public static final String GetCaseProcessDoc = "/cases/instance/processdoc";
	/**
	 * 获取案件文书历史详情
	 */
	public static final String GetCaseProcessDocHistory = "/cases/instance/processhistorydoc";
	/**
	 * 删除案件文书
	 */
	public static final String CaseDocDelete = "/cases/instance/docdel";
	/**
	 * 案件相似案件
	 */
	public static final String CaseLikeList = "/cases/instance/similar";
	/**
	 * The handled steps of a case (a step is chosen to see its documents).
	 */
	public static final String CaseProcessList = "/cases/instance/processlist";

}
