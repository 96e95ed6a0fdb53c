/*
 * Defines this module's event codes on top of EventCode; each takes the next value of the shared
 * counter CODE_INC when the class is initialized.
 */
package com.garbenor.waiqing;

import com.garbenor.core.EventCode;

public class WQEventCode extends EventCode{

	/**
	 * Values follow the order of declaration: if CODE_INC held 100 before this class initialized,
	 * this code is 101 and the next is 102. Inserting or moving a line renumbers every code after
	 * it. Because the initializer is not a constant expression, these codes cannot serve as switch
	 * case labels and are not inlined into classes that use them.
	 */
	public final static int Notify_Function_Unread_Changed = ++CODE_INC;
	
	public final static int IM_SendLocateRequest = ++CODE_INC;
	public final static int IM_SendLocateFail = ++CODE_INC;
	public final static int IM_SendLocateReply = ++CODE_INC;
	public final static int IM_LookOrgGroupMember = ++CODE_INC;
	public final static int IM_OrgGroupChanged = ++CODE_INC;
	public final static int IM_Notice = ++CODE_INC;
	public final static int IM_SendPing = ++CODE_INC;
	
	public final static int Notify_UploadLocation = ++CODE_INC;
	public final static int Notify_RoleChange = ++CODE_INC;
	public final static int Notify_UpdateFunctionUI = ++CODE_INC;
	
	public final static int Notify_AddDraft = ++CODE_INC;
	public final static int Notify_DeleteDraft = ++CODE_INC;
	public final static int Notify_AddPlanDraft = ++CODE_INC;
	public final static int Notify_DeletePlanDraft = ++CODE_INC;
	
	public final static int Notify_Feedback = ++CODE_INC;
	
	public final static int Notify_DraftGroupChanged = ++CODE_INC;
	
	public final static int Notify_OfflineUploadDataUpdated = ++CODE_INC;
	public final static int Notify_OfflineUploadDataRemoved = ++CODE_INC;
	public final static int Notify_OfflineUploadDataStatusChanged = ++CODE_INC;
	
	public final static int Http_GetWebViewUrl = ++CODE_INC; // 获取Web view 的网址
	public final static int HTTP_Login = ++CODE_INC;
	
	public final static int HTTP_GetUserDetail = ++CODE_INC;
	public final static int HTTP_GetLocateInfo = ++CODE_INC;
	public final static int HTTP_AgreeLocus = ++CODE_INC;
	public final static int HTTP_SendLocateRequst = ++CODE_INC;
	public final static int HTTP_GetLocateResult = ++CODE_INC;
	public final static int HTTP_GetAuth = ++CODE_INC;
	public final static int HTTP_GetAllAuth = ++CODE_INC;
	public final static int HTTP_GetOpauth = ++CODE_INC;
	public final static int HTTP_Daka = ++CODE_INC;
	public final static int HTTP_ModifyAvatar = ++CODE_INC;
	public final static int HTTP_CheckUpdate = ++CODE_INC;
	
	public final static int HTTP_GetClientArea = ++CODE_INC;
	public final static int HTTP_getClientLevel = ++CODE_INC;
	public final static int HTTP_GetSynthesizeLevel = ++CODE_INC;
	public final static int HTTP_GetClientList = ++CODE_INC;
	public final static int HTTP_GetClientWithMap = ++CODE_INC;
	public final static int HTTP_ChooseAll = ++CODE_INC;
	
	public final static int HTTP_LocusLocationOrg = ++CODE_INC;		// 组织结构
	public final static int HTTP_LocusLocationOrgSearch = ++CODE_INC;
}
