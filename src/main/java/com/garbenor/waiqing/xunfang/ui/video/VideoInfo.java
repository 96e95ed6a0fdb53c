package com.garbenor.waiqing.xunfang.ui.video;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;

import java.io.Serializable;

/**
 * 一场直播或一段回放：发起人、房间、播放地址和起止时间。
 */
public class VideoInfo extends IDObject{

	private static final long serialVersionUID = 1L;

	/**
	 * 发起直播的人。
	 */
	public static class CreateUser implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public String uid;
		public String name;
		public String com_id;
		public String com_name;
		public String dept_name;
	}
	
	@JsonAnnotation(listItem=CreateUser.class)
	public CreateUser create_user;
	public String url;
	public String cover;
	public String location;
	public int room_id;
	public long start_time;
	public long end_time;
	/**
	 * 1 表示直播中断结束。
	 */
	public int end_status;
	
	public VideoInfo(String id) {
		super(id);
	}
}
