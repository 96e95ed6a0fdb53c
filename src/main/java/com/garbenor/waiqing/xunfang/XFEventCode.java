package com.garbenor.waiqing.xunfang;

import com.garbenor.waiqing.WQEventCode;

/**
 * 巡防版本自己的事件号，接在 {@link WQEventCode} 之后分配。
 */
public class XFEventCode extends WQEventCode{

	/**
	 * 扫描本机相册目录，结果为图片路径列表。
	 */
	public final static int Event_Load_Album = ++CODE_INC;
	
	/**
	 * 警情的一个未读数变了，参数为 JQFunctionConfiguration.JQNotify。
	 */
	public final static int JQ_UnreadChanged = ++CODE_INC;
}
