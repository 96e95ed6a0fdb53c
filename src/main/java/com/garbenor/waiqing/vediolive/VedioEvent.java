package com.garbenor.waiqing.vediolive;

import com.garbenor.core.EventCode;

/**
 * 视频直播的事件：主播开始、主播离开、开始转发。
 */
public class VedioEvent extends EventCode{
	public final static int ACTION_HOST_START = ++CODE_INC;
	public final static int ACTION_HOST_LEAVE = ++CODE_INC;
	public final static int ACTION_THRANSLATE_START = ++CODE_INC;
}
