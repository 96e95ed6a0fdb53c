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
 * Global state of the patrol version: function codes, the patrol permissions of the login answer
 * (fun_list), and the account bound by the system on the X1 dedicated device (with an account login
 * page in the system settings).
 */
public class XunFangManager implements AppBaseListener{
	
	public static final String FunId_JQ 				= "alarm";//incidents
	public static final String FunId_Collect 			= "collect";//information collection
	public static final String FunId_XunGeng 			= "patrol";//patrol rounds
	public static final String FunId_Case 				= "case_center";//law enforcement cases
	public static final String XunFang_FunId_Control 	= "control";//command
	public static final String XunFang_FunId_QinWu 		= "qinwu";//duty
	
	/**
	 * Number of the new video notification, cleared when the video list is opened.
	 */
	public static final int NewVideoNotificationId = Constant.generateNotificationID();
	
	/**
	 * Where the account login page of the system settings is; only on the X1 dedicated device.
	 */
	private static final ComponentName SystemLoginActivity = 
			new ComponentName("com.android.settings", "com.garbenor.settings.XLoginActivity");
	
	/**
	 * Key of the bound account in the system settings.
	 */
	private static final String System_Key_Company 	= "xb_com_name";
	private static final String System_Key_User 	= "xb_user";
	
	/**
	 * This is checked once, when the class loads. A device counts as X1 only if the system
	 * settings resolve the login page.
	 */
	public static boolean mIsX1Phone = isSystemLoginSupported();
	
	/**
	 * Whether the user may change accounts on the dedicated device's system login page; if not, the
	 * login page only says the account is bound.
	 */
	public static boolean mIsCanChange = mIsX1Phone;
	
	/**
	 * With the offline map, the watermark location is preceded by "坐标".
	 */
	public static boolean use_offlinemap = false;
	
	/**
	 * The patrol function codes of the login answer.
	 */
	public List<String> mXunfan_Fun = new ArrayList<String>();
	
	public boolean ContainFunid(String funId){
		// The check is null-safe. With no codes from the login answer, every function counts as
		// off.
		return mXunfan_Fun != null && mXunfan_Fun.contains(funId);
	}
	
	/**
	 * The dedicated device takes pictures with the patrol camera, which watermarks them.
	 */
	public static boolean isUseXbcxCamera(){
		return mIsX1Phone;
	}
	
	public static void cleanNewNofification(){
		NotificationManager nm = (NotificationManager) XApplication.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling a notification that is not showing does nothing.
		nm.cancel(NewVideoNotificationId);
	}
	
	/**
	 * On the dedicated device, writes the unit and account the system bound into the login
	 * configuration for the automatic login.
	 */
	public static void updateUserInfoFromSystem(){
		if(!mIsX1Phone){
			return;
		}
		ContentResolver cr = XApplication.getApplication().getContentResolver();
		// Keys the system has not set come back null.
		String company = Settings.System.getString(cr, System_Key_Company);
		String user = Settings.System.getString(cr, System_Key_User);
		// Empty values leave the stored login values as they were.
		if(!TextUtils.isEmpty(company)){
			WQSharedPreferenceDefine.setStringValue("com_name", company);
		}
		if(!TextUtils.isEmpty(user)){
			WQSharedPreferenceDefine.setStringValue("httpuser", user);
		}
	}
	
	private static boolean isSystemLoginSupported(){
		Intent intent = new Intent().setComponent(SystemLoginActivity);
		// resolveActivity returns null when no activity matches, so other devices read as not X1.
		return XApplication.getApplication().getPackageManager().resolveActivity(intent, 0) != null;
	}
}
