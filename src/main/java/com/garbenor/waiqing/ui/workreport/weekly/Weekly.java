/*
 * Holds one weekly work report as a list item: the summary, current and next plans, the week key
 * and the submit time, plus picture strings filled from the "pic" JSON key. The week string is
 * shown with the author name via WorkReportUtils without the year. It is also parsed as a yyyyww
 * pattern with Monday as the first day of the week to give the report time.
 */
package com.garbenor.waiqing.ui.workreport.weekly;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.ui.workreport.ListItem;
import com.garbenor.waiqing.ui.workreport.WorkReportUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Weekly extends ListItem{

	private static final long serialVersionUID = 1L;
	
	public String week_summary;
	public String week_plan;
	public String next_week;
	public String next_content;
	public String week;
	public long time;
	
	@JsonAnnotation(jsonKey = "pic",listItem = String.class)
	public List<String> pics = new ArrayList<String>();

	public Weekly(String uname) {
		super(uname);
	}

	public String getNameDate(){
		return uname + "," + WorkReportUtils.getWeekTimeFormatNoYears(week);
	}

	@Override
	public long getSubmitTime() {
		return time;
	}

	@Override
	public String getCurSummary() {
		return week_summary;
	}

	@Override
	public List<String> getPics() {
		return pics;
	}
	
	@Override
	public long getWorkreportTime() {
		// 设置自己的week格式为yyyyww
		SimpleDateFormat sdf = DateFormatUtils.getDateFormat("yyyyww");
		// Weeks start on Monday, so the week number in the string is read against Monday-based
		// weeks; the setting is made on the formatter's own calendar, which does the parsing.
		sdf.getCalendar().setFirstDayOfWeek(Calendar.MONDAY);
		// The parsed time is divided by 1000, so the report time is returned in seconds rather
		// than in the milliseconds of getSubmitTime's source.
		return DateFormatUtils.parseTime(week, sdf) / 1000L;
	}
}
