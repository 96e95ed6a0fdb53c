/*
 * Builds the table title from the time chosen in the activity's date bar, divided by 1000 and
 * formatted with the date format given at construction.
 */
package com.garbenor.waiqing.ui.a.table;

import com.garbenor.waiqing.utils.DateFormatUtils;

import java.text.SimpleDateFormat;

public class DateTableTitleProvider implements TableTitleProvider{

	private SimpleDateFormat mDateFormat;
	
	public DateTableTitleProvider(SimpleDateFormat df){
		
		mDateFormat = df;
	}
	
	@Override
	public CharSequence getTableTitle(TableBaseActivity activity) {
		
		return DateFormatUtils.format(activity.getChooseDateBar().getChooseTime()/1000, mDateFormat);
	}

}
