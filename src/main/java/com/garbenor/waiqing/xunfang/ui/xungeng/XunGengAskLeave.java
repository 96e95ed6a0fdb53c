/*
 * Holds one leave request parsed from JSON and formats it for display. time() turns the creation
 * timestamp, given in seconds, into month-day time text. status() maps the check code to one of
 * three strings. The class is Serializable so it can travel in an intent extra to
 * XunGengAskLeaveDetailActivity.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class XunGengAskLeave extends IDObject implements Serializable{

	private static final long serialVersionUID = 1L;

	public XunGengAskLeave(JSONObject jsonObject) {
		// Gives super the id, then passes the object and the same JSON to JsonParseUtils.parse.
		super(jsonObject.optString("id"));
		JsonParseUtils.parse(jsonObject, this);
	}
	
	public String avatar;
	public String username;
	public int created_at;
	public int check;//1通过，2待核实
	public String content;
	public String reason;//请假原因
	
	public String time(){
		// Seconds are scaled to milliseconds with a long literal; in int arithmetic a value such
		// as 1500000000 times 1000 would overflow.
		return DateFormatUtils.getDateFormat("MM-dd HH:mm:ss").format(new Date(created_at*1000l));
	}
	
	public String status(){
		// Any check value other than 1 or 2, including 0, shows the not-passed text.
		return check==1?WUtils.getString(R.string.approval_passed):WUtils.getString(check==2?R.string.xunfang_waitheshi:R.string.task_tobe_nopass);
	}
}
