/*
 * Static helpers for the stop screens. They turn a stay length in seconds into day, hour and
 * minute text, and they substitute a default for blank or "null" strings. They also derive fill
 * and line colours, draw polygons and lines on an XMap, and format review status, stop times and
 * user labels. Each map method that takes an XMapActivity passes its map on to the XMap version,
 * except AddLine, which draws on ma.getMap() directly. Each drawing method returns null instead of
 * drawing when it gets too few points.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.graphics.Color;
import android.text.TextUtils;

import com.garbenor.core.XApplication;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMap;
import com.garbenor.map.XPolygon;
import com.garbenor.map.XPolygonOptions;
import com.garbenor.map.XPolyline;
import com.garbenor.map.XPolylineOptions;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.map.XMapActivity;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StopUtils {

	/** 转换停留时间文字说明 **/

	public static String parseTime(int time) {

		// Input is seconds, and anything up to 60 counts as one minute. For example, 3700 gives
		// minute 61, hour 1, day 0, so the output is "1 hour 1 minute" using the resource words.
		// The result is never empty, because a zero minute part means the hour count is at least
		// 1, and a zero hour part means the day count is at least 1.
		int minute = 1;
		if (time > 60)
			minute = time / 60;
		int hour = 0;
		if (minute >= 60)
			hour = minute / 60;
		int day = 0;
		if (hour >= 24)
			day = hour / 24;
		StringBuffer sb = new StringBuffer();
		if (day > 0)
			sb.append(day + WUtils.getString(R.string.day));
		int h = hour % 24;
		if (h > 0)
			sb.append(h + WUtils.getString(R.string.hour));
		int m = minute % 60;
		if (m > 0)
			sb.append(m + WUtils.getString(R.string.fenzhong));
		return sb.toString();
	}

	/**
	 * Uses the "nothing" string resource as the default.
	 */
	public static String safeStringWu(String content) {
		return safeString(content, WUtils.getString(R.string.nothing));
	}

	/**
	 * Empty, null and the literal text "null" all fall back to defaultStr.
	 */
	public static String safeString(String content, String defaultStr) {
		if (TextUtils.isEmpty(content) || "null".equals(content))
			return defaultStr;
		else
			return content;
	}

	/**
	 * ARGB colour whose leading "25" alpha byte makes it translucent grey.
	 */
	private static final String Grey = "#253e3e3e";

	/**
	 * Drops the first character, normally '#', and puts "#25" in its place, so the RGB stays but
	 * the alpha becomes 0x25. For example, "#ff0000" becomes "#25ff0000". Null, empty or
	 * one-character input gives Grey.
	 */
	public static int GetFillColor(String color) {
		if (!TextUtils.isEmpty(color) && color.length() > 1) {
			return Color.parseColor("#25" + color.substring(1));
		} else {
			return Color.parseColor(Grey);
		}
	}

	public static XPolygon AddPolygonOption(XMapActivity ma,
			List<XLatLng> posi_list, int fillcolor) {
		return AddPolygonOption(ma.getMap(), posi_list, fillcolor);
	}

	public static XPolygon AddPolygonOption(XMap amap,
			List<XLatLng> posi_list, int fillcolor) {
		// A polygon needs at least three points. With zero stroke width, only the fill is drawn.
		if (posi_list != null && posi_list.size() > 2) {
			XPolygonOptions polygonoptions = new XPolygonOptions();
			polygonoptions.strokeWidth(0);
			polygonoptions.fillColor(fillcolor);
			polygonoptions.addAll(posi_list);
			return amap.addPolygon(polygonoptions);
		}
		return null;
	}

	public static XPolyline AddDottedCloseLine(XMapActivity ma,
			List<XLatLng> pos, int color) {
		return AddDottedCloseLine(ma.getMap(), pos, color);
	}

	public static XPolyline AddDottedCloseLine(XMap amap, List<XLatLng> pos,
			int color) {
		if (pos != null && pos.size() > 2) {
			// Works on a copy so that the caller's list is not changed.
			pos = new ArrayList<XLatLng>(pos);
			// Puts the last point in front to close the ring. For example, [A,B,C] becomes
			// [C,A,B,C], a 2dp dotted outline.
			pos.add(0, pos.get(pos.size() - 1)); // 首尾相接
			XPolylineOptions option = new XPolylineOptions();
			option.setDottedLine(true);
			option.color(color);
			option.width(SystemUtils.dipToPixel(XApplication.getApplication(),
					2));
			option.addAll(pos);
			return amap.addPolyline(option);
		}
		return null;
	}

	public static XPolyline AddLine(XMapActivity ma, List<XLatLng> posi_list, int color) {
		// Draws a solid 5dp line and needs at least two points.
		if (posi_list != null && posi_list.size() > 1) {
			XPolylineOptions lineoptions = new XPolylineOptions();
			lineoptions.color(color);
			lineoptions.width(SystemUtils.dipToPixel(ma, 5));
			lineoptions.addAll(posi_list);
			return ma.getMap().addPolyline(lineoptions);
		}
		return null;
	}

	public static XPolyline AddDottedLine(XMapActivity ma,
			List<XLatLng> posi_list, int color) {
		return AddDottedLine(ma.getMap(), posi_list, color);
	}

	public static XPolyline AddDottedLine(XMap amap,
			List<XLatLng> posi_list, int color) {
		// Draws a dotted 5dp line through at least two points without closing it.
		if (posi_list != null && posi_list.size() > 1) {
			XPolylineOptions lineoptions = new XPolylineOptions();
			lineoptions.color(color);
			lineoptions.setDottedLine(true);
			lineoptions.width(SystemUtils.dipToPixel(XApplication.getApplication(),
					5));
			lineoptions.addAll(posi_list);
			return amap.addPolyline(lineoptions);
		}
		return null;
	}
	public static int GetBlackDottedLineColor(){
		return Color.argb(255, 118,118, 118);
	}
	/**
	 * Unlike GetFillColor, the colour string is parsed unchanged, with no alpha override.
	 */
	public static int GetDottedLineColor(String color) {
		if (!TextUtils.isEmpty(color)) {
			return Color.parseColor(color);
		} else {
			return Color.parseColor(Grey);
		}
	}

	public static String formatCheckStatus(String status) {
		// "1" and "2" map to the approved and rejected texts. Any other value, null included,
		// gives the stop_check_0 text.
		if ("1".equals(status)) {
			return WUtils.getString(R.string.stop_check_yes);
		} else if ("2".equals(status)) {
			return WUtils.getString(R.string.stop_check_no);
		} else {
			return WUtils.getString(R.string.stop_check_0);
		}
	}

	public static String formatCharacterYMdHm(long time) {
		// The input is seconds, converted to milliseconds here.
		time *= 1000l;
		String result ;
		try {
			// Times in the current year use the resource month-day pattern, and other years use
			// the full year-month-day-hour-minute format. Any failure yields an empty string.
			if (DateUtils.isInCurrentYear(time)) {
				DateFormat df = DateFormatUtils.getDateFormat(WUtils.getString(R.string.dateformat_md_1));
				result =  df.format(new Date(time));
			}else{
				DateFormat df = DateFormatUtils.getYMdHm();
				result = df.format(new Date(time));
			}
		} catch (Throwable e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	
	/**
	 * Builds "name (company·department)". The department only appears when a company is present,
	 * and without a company the result is just the name.
	 */
	public static String formatComUserName(StopUser user){
		StringBuilder sb = new StringBuilder();
		sb.append(user.name);
		if (!TextUtils.isEmpty(user.com_name)) { 
			sb.append(" ");
			sb.append("(");
			sb.append(user.com_name);
			if (!TextUtils.isEmpty(user.dept_name)) {
				sb.append("·");
				sb.append(user.dept_name);
			}
			sb.append(")");
		}
		return sb.toString();
	}
	
	/**
	 * Same rule as formatComUserName, but it joins the parts as "name·company·department" with no
	 * parentheses.
	 */
	public static String formatComUserName2(StopUser user){
		StringBuilder sb = new StringBuilder();
		sb.append(user.name);
		if (!TextUtils.isEmpty(user.com_name)) { 
			sb.append("·");
			sb.append(user.com_name);
			if (!TextUtils.isEmpty(user.dept_name)) {
				sb.append("·");
				sb.append(user.dept_name);
			}
		}
		return sb.toString();
	}
}
