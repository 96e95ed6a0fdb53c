/*
 * Holds one monthly report list entry. Its month field is a yyyyMM string that the title, date and
 * report-time getters slice or parse.
 */
package com.garbenor.waiqing.ui.workreport.monthly;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.ui.workreport.ListItem;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 月报列表实体
 */
public class Monthly extends ListItem{

	private static final long serialVersionUID = 1L;
	
	public Monthly(String event) {
		super(event);
	}
	
	//标题：用户名,年-月，如：2015-08
	public String getNameDate(){
		// Month needs at least six characters or substring throws; "201508" with user "li" gives
		// "li,2015-08".
		return this.uname + "," + month.substring(0, 4) + "-" + month.substring(4, 6);
	}

	public String getDate(){
		return month.substring(0, 4) + "-" + month.substring(4, 6);
	}
	
	public String month;
	public String month_summary;
	public String month_plan;
	public long time;

	@Override
	public long getSubmitTime() {
		return time;
	}

	@Override
	public String getCurSummary() {
		return month_summary;
	}

	@Override
	public List<String> getPics() {
		return pics;
	}
	
	public String next_month;
	@JsonAnnotation(jsonKey="pic",listItem=String.class)
	public List<String> pics = new ArrayList<String>();
	public String next_content;

	@Override
	public long getWorkreportTime(){
		// Parses the month as yyyyMM, then divides the millisecond result by 1000 to give seconds.
		return DateFormatUtils.parseTime(month, "yyyyMM") / 1000;
	}
}
