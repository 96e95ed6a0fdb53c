/*
 * Reads a time under the key and returns a DataContext whose id is that number as text and whose
 * name is the formatted time. The set format is used if there is one, otherwise
 * DateFormatUtils.getBarsYMdHm.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.text.SimpleDateFormat;

public class TimeValuesDataContextCreator extends SimpleValuesDataContextCreator{
	
	private SimpleDateFormat mDateFormat;
	
	public TimeValuesDataContextCreator(String key) {
		super(key);
	}
	
	public TimeValuesDataContextCreator setDateFormat(SimpleDateFormat dateFormat){
		mDateFormat = dateFormat;
		return this;
	}

	@Override
	public DataContext createDataContext(Propertys pts) {
		long time = pts.getLongValue(getKey());
		SimpleDateFormat formatter = mDateFormat;
		if(formatter == null){
			formatter = DateFormatUtils.getBarsYMdHm();
		}
		// A time of 0 or less gets a null name, but its id is still "0" or the negative number as
		// text.
		String timeName = time > 0 ? DateFormatUtils.format(time, formatter) : null;
		return new DataContext(String.valueOf(time), timeName);
	}

}
