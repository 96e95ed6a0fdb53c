/*
 * Parsed detail of a work report: summary name/number pairs, current and next plan text, a
 * next-data flag, and a daily, monthly and weekly report object, each filled from its own JSON
 * key.
 */
package com.garbenor.waiqing.ui.workreport;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.ui.workreport.daily.Daily;
import com.garbenor.waiqing.ui.workreport.monthly.Monthly;
import com.garbenor.waiqing.ui.workreport.weekly.Weekly;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ReportData implements Serializable{
	private static final long serialVersionUID = 1L;

	@JsonAnnotation(jsonKey="summa_data",listItem=SummaData.class)
	public List<SummaData> datas = Collections.emptyList();
	public String cur_plan;
	public String next_plan;
	public boolean is_next_data;
	@JsonAnnotation(jsonKey="day_data",listItem=Daily.class)
	public Daily mDailyItem;
	@JsonAnnotation(jsonKey="month_data",listItem=Monthly.class)
	public Monthly mMonthlyItem;
	@JsonAnnotation(jsonKey="week_data",listItem=Weekly.class)
	public Weekly mWeeklyItem;
	
	public static class SummaData implements Serializable{
		private static final long serialVersionUID = 1L;
		public String name;
		public String num;
		
	}
}
