/*
 * Holds process-wide static settings for a live video feature: SDK credentials, the host video
 * quality profile (role name, width, height and frame rate), and fixed role, command-field and
 * command-code values. Credentials and the quality profile are mirrored into
 * SharedPreferenceDefine under string keys. saveConstants and the three profile setters write both
 * storage and fields. initConstants reads the credentials back and getValue reads the profile
 * back. The static initializer only sets zero and empty defaults, so initConstants has to run
 * before stored credentials are visible in the fields.
 */
package com.garbenor.waiqing.vediolive.vedioback;

import com.garbenor.core.SharedPreferenceDefine;

public class Constants {
	public static long SDK_APPID; //应用的appid
	public static long ACCOUNT_TYPE; //账号类型
	public static String AppIdAt3rd;
	public static String Identifier;
	public static String Sign;
	
	public static String HOST_ROLE_HIGH="testhost";
	public static String HOST_ROLE_MIDDLE="medium";
	public static String HOST_ROLE_LOW="low";
	
	/**
	 * Starts equal to the high profile, matching the initial 960x540 at 30 fps below, until
	 * getValue or a profile setter replaces it.
	 */
	public static String HOST_ROLE="testhost";
	
	static{
		SDK_APPID = 0L;//用户替换此处appid
		ACCOUNT_TYPE = 0L;   //用户替换改成自己的账户类型
		AppIdAt3rd ="YOUR_APP_ID";
		Identifier="";
		Sign="";
	}
	
	
	public static int VideoWidh = 960;
	public static int VideoHeight = 540;
	public static int VideoFrames = 30;
	
	/**
	 * Writes storage before assigning the fields. The longs are stored as decimal strings, which
	 * is why initConstants parses them back with Long.valueOf.
	 */
	public static void saveConstants(long SDK_APPID_,long ACCOUNT_TYPE_,
			String AppIdAt3rd_,String Identifier_,String Sign_){
		SharedPreferenceDefine.setStringValue("sdkAppId",String.valueOf(SDK_APPID_));
		SharedPreferenceDefine.setStringValue("accountType",String.valueOf(ACCOUNT_TYPE_));
		SharedPreferenceDefine.setStringValue("appIdAt3rd",AppIdAt3rd_);
		SharedPreferenceDefine.setStringValue("identifier",Identifier_);
		SharedPreferenceDefine.setStringValue("sign",Sign_);
		
		SDK_APPID = SDK_APPID_;
		ACCOUNT_TYPE = ACCOUNT_TYPE_;
		Identifier=Identifier_;
		AppIdAt3rd=AppIdAt3rd_;
		Sign=Sign_;
	}
	
	/**
	 * High profile is 960x540 at 30 fps. Each profile setter persists the new values through
	 * setValue so getValue restores them later.
	 */
	public static void sethigh(){
		HOST_ROLE=HOST_ROLE_HIGH;
		VideoWidh = 960;
		VideoHeight = 540;
		VideoFrames = 30;
		setValue();
	}
	/**
	 * Medium profile is 640x480 at 25 fps; getValue falls back to exactly these values when
	 * nothing is stored.
	 */
	public static void setmedium(){
		HOST_ROLE=HOST_ROLE_MIDDLE;
		VideoWidh = 640;
		VideoHeight = 480;
		VideoFrames = 25;
		setValue();
	}
	/**
	 * Low profile is 480x360 at 20 fps.
	 */
	public static void setlow(){
		HOST_ROLE=HOST_ROLE_LOW;
		VideoWidh = 480;
		VideoHeight = 360;
		VideoFrames = 20;
		setValue();
	}
	
	/**
	 * Defaults differ from the field initializers. On a fresh install this switches the role from
	 * "testhost" to "medium" and the size from 960x540 to 640x480.
	 */
	public static void getValue(){
		HOST_ROLE=SharedPreferenceDefine.getStringValue("HOST_ROLE",Constants.HOST_ROLE_MIDDLE);
		VideoWidh=SharedPreferenceDefine.getIntValue("VideoWidh",640);
		VideoHeight=SharedPreferenceDefine.getIntValue("VideoHeight",480);
		VideoFrames=SharedPreferenceDefine.getIntValue("VideoFrames",25);
	}
	
	private static void setValue(){
		SharedPreferenceDefine.setStringValue("HOST_ROLE",HOST_ROLE);
		SharedPreferenceDefine.setIntValue("VideoWidh",VideoWidh);
		SharedPreferenceDefine.setIntValue("VideoHeight",VideoHeight);
		SharedPreferenceDefine.setIntValue("VideoFrames",VideoFrames);
	}
	
	/**
	 * Resets only the stored credentials. The static fields keep their current values until
	 * initConstants runs again.
	 */
	public static void clearConstants(){
		SharedPreferenceDefine.setStringValue("sdkAppId","0");
		SharedPreferenceDefine.setStringValue("accountType","0");
		SharedPreferenceDefine.setStringValue("appIdAt3rd","");
		SharedPreferenceDefine.setStringValue("identifier","");
		SharedPreferenceDefine.setStringValue("sign","");
	}
	
	public static void initConstants(){
		// Long.valueOf throws NumberFormatException on a non-numeric string. saveConstants and
		// clearConstants only ever store String.valueOf of a long or "0".
		SDK_APPID = Long.valueOf(SharedPreferenceDefine.getStringValue("sdkAppId","0"));
		ACCOUNT_TYPE = Long.valueOf(SharedPreferenceDefine.getStringValue("accountType","0"));
		AppIdAt3rd =SharedPreferenceDefine.getStringValue("appIdAt3rd","");
		Identifier=SharedPreferenceDefine.getStringValue("identifier","");
		Sign=SharedPreferenceDefine.getStringValue("sign","");
	}
	
	//角色ID怎么理解：角色Id是成员标识，用来识别当前直播间里不同的成员。
	public static final String NORMAL_MEMBER_ROLE    =   "NormalMember";
	public static final String VIDEO_MEMBER_ROLE    =   "VideoMember";

	/**
	 * 每个房间收发指令所使用的字段名
	 */
	public static final String CMD_KEY = "userAction";
	public static final String CMD_PARAM = "actionParam";


	public static final int AVIMCMD_None = 0;//无事件
	public static final int AVIMCMD_EnterLive = 1;//用户加入直播（直播开始）
	public static final int AVIMCMD_ExitLive = 2;//用户退出直播（直播结束）
	public static final int AVIMCMD_Praise = 3;//点赞消息
	public static final int AVIMCMD_Host_Leave = 4;//主播暂时离开
	public static final int AVIMCMD_Host_Back = 5;//主播回到直播间
	public static final int AVIMCMD_Host_MicStatus		= 100;    // 麦克风状态
	public static final int AVIMCMD_Text = -1;//文本消息
	
	public static final int MEMBER = 0;   //普通成员身份
	public static final int HOST = 1;   //主播身份
}
