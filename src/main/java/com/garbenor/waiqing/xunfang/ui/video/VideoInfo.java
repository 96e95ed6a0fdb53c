package com.garbenor.waiqing.xunfang.ui.video;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;

import java.io.Serializable;

/**
 * One live stream or recording: starter, room, play address and start and end time.
 */
public class VideoInfo extends IDObject{

	private static final long serialVersionUID = 1L;

	/**
	 * Who started the live stream.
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
	 * 1 means the live stream broke off.
	 */
	public int end_status;
	
	public VideoInfo(String id) {
		super(id);
	}
}
