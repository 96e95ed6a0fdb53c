package com.garbenor.waiqing.im;

import org.json.JSONObject;

/**
 * The JSON of an approval message: whether it was agreed, to whom, the remark, and the applied
 * item's type, information and cost.
 */
public class ApproveMessageJson {

	public boolean agree;
	public String to_uid;
	public String to_uname;
	public String remark;
	public String typename;
	public String applyinfo;
	public String cost;

	public ApproveMessageJson(JSONObject json) {
		// A string "1" or a JSON true counts as agreed; a missing or other value is false.
		agree = "1".equals(json.optString("agree")) || json.optBoolean("agree");
		to_uid = json.optString("to_uid", null);
		to_uname = json.optString("to_uname", null);
		remark = json.optString("remark", null);
		typename = json.optString("typename", null);
		applyinfo = json.optString("applyinfo", null);
		cost = json.optString("cost", null);
	}
}
