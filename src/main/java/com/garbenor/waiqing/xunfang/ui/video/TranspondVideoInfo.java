package com.garbenor.waiqing.xunfang.ui.video;

import com.garbenor.core.IDObject;

/**
 * Video forwarded to me: with live_id empty or "0" it is a surveillance video (type 1 Hikvision, 2
 * Dahua), else a live stream.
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
	 * Forwarding time (s) and the forwarder's name.
	 */
	public long time;
	public String send_uname;
	
	public TranspondVideoInfo(String id) {
		super(id);
	}
}
