/*
 * Collects the relative request paths of the patrol API, all under "/patrol/api/". XungengOrgnize,
 * for example, serves both as the request path and as the event code in FilterOrgActivity's runner
 * registration. Keeping them in one class lets screens and runners share the same strings.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

public class XGUrls {
	public static final String XungengMap="/patrol/api/place";//巡更列表
	public static final String XungengList="/patrol/api/pointlist";//巡更点汇总
	public static final String XungengMember="/patrol/api/index";//巡更成员签到列表
	public static final String XungengOrgnize="/patrol/api/com";//组织架构列表
	public static final String XungengPointSelect="/patrol/api/showPoint";//巡检线路列表
	public static final String XungengPointShow="/patrol/api/pointShow";//选择巡检点子列表
	public static final String XungengPointDetail="/patrol/api/atten";//巡检点详情
	public static final String XungengDaka="/patrol/api/gopatrol";//签到指定巡检点
	public static final String XungengDetail="/patrol/api/msg";//成员签到详情
	public static final String PatrolNumberList="/patrol/api/numberList";//当前巡检点-成员签到人数
	public static final String XungengSavePoint="/patrol/api/savePoint";//巡检点保存
	public static final String ExceptionList="/patrol/api/anomalyl";//成员异常列表
	public static final String AddException="/patrol/api/savenomal";//添加人员异常
	public static final String AskList="/patrol/api/vacatelist";//申请列表
	public static final String AddAsk="/patrol/api/leaveask";//添加请假申请
	public static final String PatrolList="/patrol/api/patrol";//个人巡检集合点列表
	public static final String XungengRecord="/patrol/api/historyt";//巡更记录列表
	public static final String XungengDakaDetail="/patrol/api/todaytask";//签到详情
}
