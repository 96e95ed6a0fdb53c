package com.garbenor.waiqing.xunfang.ui.video;

import com.garbenor.core.IDObject;

/**
 * 转发给我的视频：live_id 为空或 "0" 时是监控视频（type 1 海康、2 大华），否则是直播。
 */
public class TranspondVideoInfo extends IDObject{

	private static final long serialVersionUID = 1L;

	public String type;
	public String live_id;
	public String room_id;
	public String uid;
	public String url;
	public String ip;
	public String port;
	public String account;
	public String password;
	public String name;
	public String code;
	public String cover;
	public String location;
	public String com_id;
	public String com_name;
	public String dept_name;
	/**
	 * 转发时间（秒）和转发人姓名。
	 */
	public long time;
	public String send_uname;
	
	public TranspondVideoInfo(String id) {
		super(id);
	}
}
