/*
 * Task list item with its sender, status, counts no_view_num, will_num and finish_num, text,
 * voice, photos, location and three user lists. JsonAnnotation gives the element type of each list
 * field, and every list starts as an empty immutable list until a value is assigned. getContent,
 * getVoice and getPics hand the content to TextPicVoiceProtocol views.
 */
package com.garbenor.waiqing.ui.task;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.viewbuilder.TextPicVoiceProtocol;
import com.garbenor.waiqing.ui.a.voice.Voice;

import java.util.Collections;
import java.util.List;

public class Task extends BaseItem implements TextPicVoiceProtocol{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Status filter values as strings; "3" matches the int status that hasReport checks.
	 */
	static final String Status_All = "0";
	static final String Status_NotSee = "1";
	static final String Status_ToBeCompleted = "2";
	static final String Status_Completed = "3";
	
	public String uid;
	public String uname;
	public String avatar;
	public long time;
	public int status;
	public int no_view_num;
	public int will_num;
	public int finish_num;
	public int type; // 群任务/个人任务 1:群任务， 0:个人任务
	public int include_me; // 是否包含我 1：包含，0：不包含
	public int is_receive; // 任务我否我接收 1：接收，0：不接收

	public int person_num; // 所选人数
	
	// 扩展字段
	public String flag_title;	// 标题
	public String content;		// 内容
	@JsonAnnotation(listItem = Voice.class)
	public Voice voice;			// 语音
	@JsonAnnotation(listItem = String.class)
	public List<String> pics = Collections.emptyList();	// 图片
	public String location;		// 位置
	public double lat;
	public double lng;
	
	@JsonAnnotation(listItem = BaseUser.class)
	public List<BaseUser> task_user = Collections.emptyList();	// 执行人
	@JsonAnnotation(listItem = BaseUser.class)
	public List<BaseUser> no_view =  Collections.emptyList();	// 未读
	@JsonAnnotation(listItem = BaseUser.class)
	public List<BaseUser> will =  Collections.emptyList();	// 接收
	
	public long end_time;		// 结束时间
	public long create_time;	// 创建时间
	
	public String phone;
	
	public String alarm_id;
	
	public Task(String id) {
		super(id);
	}
	
	public boolean hasReport(){
		// Compared as an int, unlike the string constants above.
		return status == 3;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public Voice getVoice() {
		return voice;
	}

	@Override
	public List<String> getPics() {
		return pics;
	}
}
