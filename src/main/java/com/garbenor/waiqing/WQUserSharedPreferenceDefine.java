/*
 * Key names for per-user preferences, added on top of UserSharedPreferenceDefine; the comment on
 * Key_ChatTime marks it as chat time.
 */
package com.garbenor.waiqing;

import com.garbenor.common.UserSharedPreferenceDefine;

public class WQUserSharedPreferenceDefine extends UserSharedPreferenceDefine{

	public static final String Key_ChatTime = "chattime";//聊天时间
	public static final String Key_FindTip = "findtip";
	public static final String Key_GpsTip = "gpstip";
	public static final String Key_DirectChatTip = "directchattip";

}
