/*
 * Holds one alarm record: who reported it, where and when, its counters, media, comments, likes,
 * level, type and related event. Its fields are filled from JSON by the annotation-driven parser,
 * which takes the id from the "alarm_id" or "id" keys. It supplies the reporter id, name, time and
 * location permission to the locus launcher. It can also be wrapped as an instant message of the
 * alarm type.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.core.NameObject;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMGlobalSetting;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.a.voice.Voice;
import com.garbenor.waiqing.xunfang.RelatedEvent;
import com.garbenor.waiqing.xunfang.ui.LaunchLocusViewClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@JsonImplementation(idJsonKey="alarm_id,id")
public class JingQing extends BaseItem implements LaunchLocusViewClickListener.LaunchLocusItemProtocol{

	private static final long serialVersionUID = 1L;
	
	public String uid;
	public String name;
	public String avatar;
	public String phone;
	public String location;
	public double lat;
	public double lng;
	public long time;
	public int comm_num;//评论数目
	public int follow_num;//同事关注
	public int follow_times;//关注数
	public int task_num;//处理任务数目
	public int status;
	public boolean is_trash;//在回收站里
	public boolean is_can_del;
	public boolean is_important;
	public String trash_tip;
	@JsonAnnotation(listItem=String.class)
	public List<String> pics = Collections.emptyList();
	@JsonAnnotation(listItem=Voice.class)
	public Voice voice;
	public String code;
	public String duty_name;
	public String dept_name;
	public boolean is_like;
	public String content;
	public int like_num;
	public boolean view_location;
	public boolean is_can_add_task;
	public String level_id;
	public String level_name;
	public String type_name;
	public String type_id;
	@JsonAnnotation(listItem=IdAndName.class)
	public List<IdAndName> join_user = Collections.emptyList(); // 上报人
	@JsonAnnotation(listItem=LikeUser.class)
	public List<LikeUser> like_list = new ArrayList<LikeUser>();
	@JsonAnnotation(listItem=Comment.class)
	public ArrayList<Comment> comm_list = new ArrayList<Comment>();
	@JsonAnnotation(listItem=RelatedEvent.class)
	public RelatedEvent related_event;
	

	public JingQing(String id) {
		super(id);
	}

	/**
	 * Gives each message a new message id and the alarm message type, with content as its text. If
	 * attaching this record fails, the error is printed and the message is still returned without
	 * the attachment.
	 */
	public XMessage toMessage() {
		XMessage msg = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), JQFunctionConfiguration.Msg_Type_JQ);
		msg.setContent(content);
		try {
			msg.setExtObj(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * Counts as followed when follow_times is above zero, whatever follow_num says.
	 */
	public boolean isFollow(){
		return follow_times > 0;
	}

	@Override
	public String getLocusUserId() {
		return uid;
	}

	@Override
	public String getLocusUserName() {
		return name;
	}

	@Override
	public boolean isLocusCanView() {
		return view_location;
	}

	@Override
	public long getLocusTime() {
		// The record's time is in seconds and the caller expects milliseconds, so 1500 becomes
		// 1500000.
		return time * 1000;
	}

	/**
	 * Joins the names with bare commas, so likes by A and B give "A,B"; an empty like list gives
	 * "".
	 */
	public String getLikeUsersName() {
		StringBuilder sb = new StringBuilder();
		for(NameObject j : like_list){
			if(sb.length() > 0){
				sb.append(",");
			}
			sb.append(j.getName());
		}
		return sb.toString();
	}

	public static class LikeUser extends NameObject{

		public String id;
		public long time;
		public String avatar;
		public String duty_name;
		public String dept_name;
		
		
		public LikeUser(String id, String name) {
			super(id, name);
		}
		public LikeUser(JSONObject json) {
			// The NameObject id comes from the "uid" key rather than "id"; the remaining public
			// fields are then filled by JsonParseUtils.
			super(json.optString("uid"), json.optString("name"));
			JsonParseUtils.parse(json, this);
		}
		
	}
}
