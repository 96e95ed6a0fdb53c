/*
 * Holds one patroller's summary parsed from JSON: name, organization, a day time, and planned
 * versus completed patrol counts, with patroller_id as its id.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import com.garbenor.core.NameObject;
import com.garbenor.utils.JsonParseUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class XunGengData extends NameObject implements Serializable{

	private static final long serialVersionUID = 1L;

	public String name;//巡更人名
	public String dept_name;//机构名
	public int time;//巡更time
	public int count_number;//计划巡更次数
	public int now_number;//已巡更次数
	
	public XunGengData(JSONObject json){
		super(json.optString("patroller_id"));
		JsonParseUtils.parse(json, this);
		setName(name);
	}
}
