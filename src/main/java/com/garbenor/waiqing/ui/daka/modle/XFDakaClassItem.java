/*
 * Reads a class item's name, type and list of status codes from JSON. It turns the codes into an
 * exception flag, a main code and a joined description built from string resources.
 */
package com.garbenor.waiqing.ui.daka.modle;

import android.text.TextUtils;

import com.garbenor.daka.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XFDakaClassItem {
	String name = "";
	List<String> status = new ArrayList<String>();
	String type = "";

	public XFDakaClassItem(JSONObject json) {
		JsonParseUtils.parse(json, this);
		JsonParseUtils.parseStringArray(json, "status", status);
	}

	/**
	 * Counts the status entries and subtracts one if "1" is present, so ["1"] gives false and
	 * ["1","5"] gives true.
	 */
	public boolean hasException() {
		int num = status.size();
		if (status.contains("1")) {
			num--;
		}
		return num != 0;
	}

	/**
	 * Returns the first entry that is not "1", or an empty string when hasException is false.
	 */
	public String getMainExceptionID() {
		if (hasException()) {
			for (String state : status) {
				if (!state.equals("1")) {
					return state;
				}
			}
		}
		return "";
	}

	/**
	 * Type "3" yields nothing. Otherwise parts are appended in a fixed order and joined with "、".
	 * "2" together with "7" gives one combined resource, and either one alone gives its own. For
	 * example, ["5","2"] gives daka_time_error, then "、", then daka_late.
	 */
	public String getExceptionDescribe() {
		if(type.equals("3")){
			return "";
		}
		StringBuilder sb = new StringBuilder();

		if(status.contains("2") && status.contains("7")){
			sb.append(WUtils.getString(R.string.daka_timeloc_error));
		}
		
		if(status.contains("2") && !status.contains("7")){
			sb.append(WUtils.getString(R.string.daka_time_error));
		}
		
		if (status.contains("3")) {
			if (!TextUtils.isEmpty(sb.toString())) {
				sb.append("、");
			}
			sb.append(WUtils.getString(R.string.daka_neverdaka));
		}
		
		if (status.contains("5")) {
			if (!TextUtils.isEmpty(sb.toString())) {
				sb.append("、");
			}
			sb.append(WUtils.getString(R.string.daka_late));
		}
		
		if (status.contains("4")) {
			if (!TextUtils.isEmpty(sb.toString())) {
				sb.append("、");
			}
			sb.append(WUtils.getString(R.string.daka_leave_early));
		}
		
		if (status.contains("6")) {
			if (!TextUtils.isEmpty(sb.toString())) {
				sb.append("、");
			}
			sb.append(WUtils.getString(R.string.fun_askleave));
		}
		
		if (status.contains("7") && !status.contains("2")) {
			if (!TextUtils.isEmpty(sb.toString())) {
				sb.append("、");
			}
			sb.append(WUtils.getString(R.string.daka_loc_error));
		}

		return sb.toString();
	}

	public String getClassName() {
		return name;
	}

	/**
	 * Ignores typename: name and type keep their initial values and status stays empty, so
	 * hasException returns false.
	 */
	public XFDakaClassItem(String typename) {
	}

}
