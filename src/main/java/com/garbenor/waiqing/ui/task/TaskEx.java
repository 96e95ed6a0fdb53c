/*
 * Holds one task item (工单) built from JSON. JsonParseUtils.parse fills the plain fields first,
 * then the nested create_user, up_user, deal_user and voice objects are parsed by hand, each in
 * its own try block so a missing or malformed one leaves only that field unset. The creator's name
 * becomes the localized "me" string when its uid matches the local user, and pic_num takes the
 * length of the "pics" array. The string constants name the task status codes.
 */
package com.garbenor.waiqing.ui.task;

import com.garbenor.im.IMKernel;
import com.garbenor.task.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.voice.Voice;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.WaiteHandleActivity;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单基类
 */
public class TaskEx extends BaseItem{
	/**
	 * Status codes "0" to "10" as strings.
	 */
	static final String Status_NoSee = "0";		//未查看
	static final String Status_ToBeHandle = "1"; //待处理
	static final String Status_ToBeCheck = "2";	//待复查
	static final String Status_Completed = "3";	//已完成
	static final String Status_ToAccept = "4";	//待受理
	static final String Status_Destory = "5";	//已销毁
	static final String Status_ToAssign = "6";	//待分配
	static final String Status_ToBeHandleEx = "7"; //待处理(审核失败，重新提交)
	static final String Status_ToBeCheckEx = "8";	//待复查(审核失败，重新提交)
	static final String Status_NoPass = "9";	//审核失败
	static final String Status_delay = "10";	//申请延长工单
	
	public String content;
	public String pic;
	public String type_name;
	/**
	 * Defaults give location and pics non-null starting values.
	 */
	public String location = "";

	public BaseUser create_user;
	public WaiteHandleActivity.CreateUser up_user;
	public WaiteHandleActivity.CreateUser deal_user;
	
	public int pic_num;
	public List<String> pics = Collections.emptyList();
	public long create_time;
	public long end_time;
	public long finish_time;
	public int check_status;
	public Voice voice;
	public int status;
	
	@SuppressWarnings("deprecation")
	public TaskEx(JSONObject json) {
		// The id is read before the generic parse and given to BaseItem.
		super(json.optString("id"));
		JsonParseUtils.parse(json, this);

		if(json.has("create_user")){
			try {
				JSONObject create_user = json.getJSONObject("create_user");
				// Only uid and name are kept from create_user; a missing "name" gives an empty
				// string.
				this.create_user = new BaseUser(create_user.optString("uid"));
				if(this.create_user.getId().equals(IMKernel.getLocalUser())){
					this.create_user.name = WUtils.getString(R.string.wo);
				}else {
					this.create_user.name = create_user.optString("name");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		// A missing up_user or deal_user leaves only that field null.
		try {
			up_user = JsonParseUtils.buildObject(WaiteHandleActivity.CreateUser.class,json.getJSONObject("up_user"));
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			deal_user = JsonParseUtils.buildObject(WaiteHandleActivity.CreateUser.class,json.getJSONObject("deal_user"));
		}catch (JSONException e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}

		try{
			// A missing or bad "voice" object leaves voice null with nothing logged.
			voice = JsonParseUtils.buildObject(Voice.class, json.getJSONObject("voice"));
		}catch(JSONException e){

		}catch (Exception e){

		}

		if(json.has("pics")){
			try {
				JSONArray jpics = json.getJSONArray("pics");
				// pic_num counts entries in the "pics" array and stays 0 when the key is absent.
				pic_num = jpics.length();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(json.has("report_info")) {
			try {
				JSONObject rep_inf = json.getJSONObject("report_info");
				String status = rep_inf.optString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
