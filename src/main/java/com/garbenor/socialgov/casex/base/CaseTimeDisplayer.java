/*
 * Displays an info text as a date-time. The text is parsed as a long timestamp and formatted with
 * the given SimpleDateFormat, or with the getBarsYMdHm format by default.
 */
package com.garbenor.socialgov.casex.base;

import android.widget.TextView;

import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.text.SimpleDateFormat;

public class CaseTimeDisplayer implements InfoItemAdapter.InfoItemDisplayer{
	
	SimpleDateFormat mFormat;
	
	public CaseTimeDisplayer(){
		this(DateFormatUtils.getBarsYMdHm());
	}
	
	public CaseTimeDisplayer(SimpleDateFormat format){
		mFormat = format;
	}

	/**
	 * A value of zero or less clears the view. Text that is not a number returns false and leaves
	 * the view unchanged. For example, "abc" gives false and "0" gives an empty view.
	 */
	@Override
	public boolean displayInfo(TextView tv, CharSequence info) {
		try{
			long time = Long.valueOf(info.toString());
			if(time > 0){
				tv.setText(DateFormatUtils.format(time, mFormat));
			}else{
				tv.setText("");
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}
}
