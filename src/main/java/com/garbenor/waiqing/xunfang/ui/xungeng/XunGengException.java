/*
 * Holds one patrol exception record built from a JSON object: the id goes to the base object,
 * matching fields are filled by JsonParseUtils, and an optional "images" array fills pics. The
 * accessors turn the raw time and check values into display text.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class XunGengException extends IDObject implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String name,avatar,content,reason,username;
	public int time,check;
	public ArrayList<String> pics = new ArrayList<String>();

	public XunGengException(JSONObject json) {
		super(json.optString("id"));
		JsonParseUtils.parse(json, this);
		
		if(json.has("images")){
			JsonParseUtils.parseStringArray(json.optJSONArray("images"), pics);
		}
	}
	
	public String time(){
		// time holds seconds, so it is scaled to milliseconds; the long literal keeps the product
		// from overflowing int.
		return DateFormatUtils.getDateFormat("MM-dd HH:mm:ss").format(new Date(time * 1000l));
	}
	
	public String status(){
		// check 1 gives the passed text, 2 a second text, and any other value a third.
		return check == 1 ? WUtils.getString(R.string.approval_passed) : WUtils.getString(check == 2?R.string.xf_collect_status_1:R.string.task_tobe_nopass);
	}
	
	public String reason(){
		return reason;
	}
}
