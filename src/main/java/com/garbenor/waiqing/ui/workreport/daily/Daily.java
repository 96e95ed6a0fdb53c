/*
 * Daily work-report item holding today's summary and plan, tomorrow's date and plan, and pictures,
 * which it exposes through the ListItem getters. The * 1000L conversion shows that its dates are
 * kept in seconds.
 */
package com.garbenor.waiqing.ui.workreport.daily;

import com.garbenor.utils.DateUtils;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.ui.workreport.ListItem;
import com.garbenor.waiqing.ui.workreport.WorkReportUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

import java.util.ArrayList;
import java.util.List;

public class Daily extends ListItem{
	
	private static final long serialVersionUID = 1L;
	
	public Daily(String type) {
		super(type);
	}

	public long time; // 提交时间
	public String today_summary; // 今日总结
	
	@Override
	public List<String> getPics() {
		return pics;
	}

	public String today_plan; //今日计划

	public String getNameDate(){
		return uname + "," + DateFormatUtils.format(today_date, DateFormatUtils.getDateFormat(WorkReportUtils.dfYMDE));
	}
	
	public String getTomorrowDateShow(){
		// Returns "" when tomorrow_date falls on the day after today_date. Any other date, such as
		// a Monday plan written on a Friday, is shown in brackets with the plan label.
		if(DateUtils.isDateDayEqual(DateUtils.getTimeNextDay(today_date * 1000L), tomorrow_date * 1000L)){
			return "";
		}else{
			return "[" + DateFormatUtils.format(tomorrow_date, DateFormatUtils.getDateFormat(WorkReportUtils.dfYMDE)) + " " + WUtils.getString(R.string.plan) + "]";
		}
	}
	
	public long today_date; // 今日日期
	public long tomorrow_date; // 明天日期
	public String tomorrow_content; // 明日计划

	@Override
	public long getSubmitTime() {
		return time;
	}

	@Override
	public String getCurSummary() {
		return today_summary;
	}

	/**
	 * The annotation binds this list to the JSON key "pic" with String items.
	 */
	@JsonAnnotation(listItem=String.class,jsonKey="pic")
	public List<String> pics = new ArrayList<String>();

	@Override
	public long getWorkreportTime() {
		return today_date;
	}
}
