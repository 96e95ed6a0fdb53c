package com.garbenor.waiqing.activity.fun;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.text.SimpleDateFormat;

public class TimeDataContextCreator implements DataContextCreator{

	private SimpleDateFormat mDateFormat;
	
	public TimeDataContextCreator(SimpleDateFormat sdf) {
		mDateFormat = sdf;
	}
	
	@Override
	public DataContext createDataContext(String str_time) {
		// Non-numeric text goes through safeParseLong before formatting.
		long lTime = SystemUtils.safeParseLong(str_time);
		return createDataContext(lTime);
	}
	
	public DataContext createDataContext(long lTime) {
		// Zero shows an empty string, while the stored id is empty for any value at or below zero,
		// so a negative time keeps its formatted text but has no id.
		String strShow = lTime == 0 ? "" : getTimeShow(lTime);
		return new DataContext(lTime <= 0 ? "" : String.valueOf(lTime), strShow,lTime);
	}
	
	public String getTimeShow(long lTime) {
		return mDateFormat != null ? DateFormatUtils.format(lTime, mDateFormat) : 
								DateFormatUtils.formatBarsYMdHm(lTime);
	}
}
