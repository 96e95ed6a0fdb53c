/*
 * Holds the relative server paths the login screens use; ResetPassword and HTTP_GetCode double as
 * event codes passed to SimpleRunner and pushEvent.
 */
package com.garbenor.socialgov.login;

public class Urls {
	
	public static final String HTTP_GetCode = "/core/verify/getcode";
	public static final String HTTP_REGISTER = "/core/login/reg";
	public static final String AddressList = "/core/login/regResidence";//居住地址
	public static final String GetPrivacyUrl = "/notice/privacy/policy";//隐私政策
	public static final String ResetPassword = "/basic/account/findPassword";//忘记密码请求地址
	public static final String NoticeMessage = "/notice/push/detail";//获取推送消息信息
	
}
