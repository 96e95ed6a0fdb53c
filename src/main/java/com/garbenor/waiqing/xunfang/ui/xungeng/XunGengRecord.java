/*
 * Holds one patrol check-in history entry. Its fields are filled from JSON by name through
 * JsonParseUtils, and it formats the check-in time for display.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class XunGengRecord implements Serializable{

	private static final long serialVersionUID = 1L;

	public XunGengRecord(JSONObject json){
		JsonParseUtils.parse(json, this);
	}
	
	public String address;
	public String name;
	public String number;
	public String avatar;
	public String username;
	public String dept_name;
	public int time;
	
	public String time(){
		// time is in epoch seconds. Multiplying by a long literal avoids int overflow, e.g.
		// 1700000000 becomes 1700000000000 ms.
		return DateFormatUtils.getBarsYMdHms().format(new Date(time*1000l));
	}
	
	public String status(){
		return "";
	}
}
