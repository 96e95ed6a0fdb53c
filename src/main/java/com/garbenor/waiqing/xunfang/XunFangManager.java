package com.garbenor.waiqing.xunfang;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.garbenor.core.XApplication;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.waiqing.Constant;
import com.garbenor.waiqing.WQSharedPreferenceDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡防版本的全局状态：功能号、登录返回的巡防权限（fun_list），
 * 以及 X1 专用机（系统设置里带账号登录页）上由系统绑定账号的处理。
 */
public class XunFangManager implements AppBaseListener{
	
	public static final String FunId_JQ 				= "alarm";//警情
	public static final String FunId_Collect 			= "collect";//信息采集
	public static final String FunId_XunGeng 			= "patrol";//巡更
	public static final String FunId_Case 				= "case_center";//执法办案
	public static final String XunFang_FunId_Control 	= "control";//指挥
	public static final String XunFang_FunId_QinWu 		= "qinwu";//勤务
	
	/**
	 * 新视频通知的编号，进入视频列表时清掉。
	 */
	public static final int NewVideoNotificationId = Constant.generateNotificationID();
	
	/**
	 * 系统设置里账号登录页的位置，只有 X1 专用机上有。
	 */
	private static final ComponentName SystemLoginActivity = 
			new ComponentName("com.android.settings", "com.garbenor.settings.XLoginActivity");
	
	/**
	 * 系统设置里保存绑定账号的键。
	 */
	private static final String System_Key_Company 	= "xb_com_name";
	private static final String System_Key_User 	= "xb_user";
	
	public static boolean mIsX1Phone = isSystemLoginSupported();
	
	/**
	 * 专用机上用户能否在系统登录页换账号；不能时登录页只提示账号已绑定。
	 */
	public static boolean mIsCanChange = mIsX1Phone;
	
	/**
	 * 使用离线地图时，水印位置前加 "坐标" 字样。
	 */
	public static boolean use_offlinemap = false;
	
	/**
	 * 登录返回的巡防功能号。
	 */
	public List<String> mXunfan_Fun = new ArrayList<String>();
	
	public boolean ContainFunid(String funId){
		return mXunfan_Fun != null && mXunfan_Fun.contains(funId);
	}
	
	/**
	 * 专用机拍照用带水印的巡防相机。
	 */
	public static boolean isUseXbcxCamera(){
		return mIsX1Phone;
	}
	
	public static void cleanNewNofification(){
		NotificationManager nm = (NotificationManager) XApplication.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NewVideoNotificationId);
	}
	
	/**
	 * 专用机上把系统绑定的单位和账号写进登录配置，供自动登录使用。
	 */
	public static void updateUserInfoFromSystem(){
		if(!mIsX1Phone){
			return;
		}
		ContentResolver cr = XApplication.getApplication().getContentResolver();
		String company = Settings.System.getString(cr, System_Key_Company);
		String user = Settings.System.getString(cr, System_Key_User);
		if(!TextUtils.isEmpty(company)){
			WQSharedPreferenceDefine.setStringValue("com_name", company);
		}
		if(!TextUtils.isEmpty(user)){
			WQSharedPreferenceDefine.setStringValue("httpuser", user);
		}
	}
	
	private static boolean isSystemLoginSupported(){
		Intent intent = new Intent().setComponent(SystemLoginActivity);
		return XApplication.getApplication().getPackageManager().resolveActivity(intent, 0) != null;
	}
}
