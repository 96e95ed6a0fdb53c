/*
 * Key names for app-wide preferences, added on top of SharedPreferenceDefine; the trailing
 * comments give the meaning of most keys, such as company name, server type and first install.
 */
package com.garbenor.waiqing;

import com.garbenor.core.SharedPreferenceDefine;

public class WQSharedPreferenceDefine extends SharedPreferenceDefine{
	public static final String KEY_HomeName = "home_name";//首页名称
	public static final String KEY_LocAuth = "locauth";
	public static final String KEY_CompanyName = "com_name";//公司名称
	public static final String KEY_IsLeader = "isleader";//是否团队管理者
	public static final String KEY_ServerType = "servertype";//服务器类型
	public static final String KEY_BuyFunIds = "buyfunids";//购买功能id
	public static final String KEY_OpenWd = "open_wd";//微店是否成功开通
	public static final String KEY_Install = "install";//app是否第一次安装
	public static final String KEY_ShowManage = "show_manage";//首页没有工作管理要显示
	public static final String KEY_ExpType = "exp_type";//是否是新手体验模式
}
