/*
 * Date-only variant of ChooseStartAndEndTimeActivity: shows the start and end in year-month-day
 * form in the info list, stores the picked dates in seconds, and returns them with a two-line text
 * summary. The parent's picker flow calls onDateChooseResult with the row being edited held in
 * getTag(), and calls onBuildFinishData when finishing.
 */
package com.garbenor.waiqing.activity.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.util.Calendar;

public class ChooseStartAndEndDateActivity extends ChooseStartAndEndTimeActivity{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitInfoItem() {
        // A value of 0 means unset, so the row keeps its existing text.
        if(mStartTime != 0){
            InfoItemAdapter.updateInfoItem(mAdapter, R.string.start_time,DateFormatUtils.format(mStartTime, DateFormatUtils.getYMd()));
        }

        if(mEndTime != 0){
            InfoItemAdapter.updateInfoItem(mAdapter, R.string.end_time,DateFormatUtils.format(mEndTime, DateFormatUtils.getYMd()));
        }
    }
    
    @Override
    protected void onDateChooseResult(Calendar calendar){
    	mCalendarChoose = calendar;
    	InfoItemAdapter.InfoItem infoItem = (InfoItemAdapter.InfoItem) getTag();
	    if(infoItem.equalTextId(R.string.start_time)){
	    	
	        // The picker gives milliseconds; the stored start is in seconds.
	        mStartTime = mCalendarChoose.getTimeInMillis() / 1000;
	        InfoItemAdapter.updateInfoItem(mAdapter, getString(R.string.start_time),DateFormatUtils.format(mStartTime, DateFormatUtils.getYMd()));
	    }else if(infoItem.equalTextId(R.string.end_time)){
	    	// Only the end passes through getLastMillisSecond before the conversion to seconds;
	    	// the start keeps the picked instant.
	    	mCalendarChoose.setTimeInMillis(getLastMillisSecond(mCalendarChoose.getTimeInMillis()));
	        mEndTime = mCalendarChoose.getTimeInMillis() / 1000;
	        InfoItemAdapter.updateInfoItem(mAdapter, getString(R.string.end_time),DateFormatUtils.format(mEndTime, DateFormatUtils.getYMd()));
	    }
    }
    
    @Override
    protected void onBuildFinishData(){
        Intent data = new Intent();
        StringBuffer sb = new StringBuffer();
        sb.append(DateFormatUtils.format(mStartTime, DateFormatUtils.getYMd()));
        sb.append("\n");
        // An unset end shows the to_today string as the second line, so the summary reads the
        // start date followed by that text.
        if(mEndTime == 0){
            sb.append(XApplication.getApplication().getString(R.string.to_today));
        }else{
            sb.append(DateFormatUtils.format(mEndTime, DateFormatUtils.getYMd()));
        }
        data.putExtra("result", new DataContext("time", mStartTime, mEndTime, sb.toString()));
        
        // Every incoming extra is copied into the result, so the caller gets its own request
        // values back alongside "result".
        Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			data.putExtras(bundle);
		}
        setResult(Activity.RESULT_OK, data);
    }
}
