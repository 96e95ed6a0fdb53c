/*
 * Builds a DataContext with an empty id, whose start_time and end_time are read as longs under two
 * keys (by default start_time and end_time), changed through setStartAndEndKey.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;

public class StartAndEndTimeValuesDataContextCreator implements ValuesDataContextCreator{
	
	private String mStartKey = "start_time";
	private String mEndKey = "end_time";
	
	public StartAndEndTimeValuesDataContextCreator setStartAndEndKey(String startKey,String endKey){
		mStartKey = startKey;
		mEndKey = endKey;
		return this;
	}
	
	@Override
	public DataContext createDataContext(Propertys pts) {
		DataContext dc = new DataContext("");
		dc.start_time = pts.getLongValue(mStartKey);
		dc.end_time = pts.getLongValue(mEndKey);
		return dc;
	}

}
