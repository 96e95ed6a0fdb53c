/*
 * Month-level variant of the date-range picker: start and end are shown and summarised in
 * year-month form, the picker hides its day column, and the upper bound is the current fixed
 * system time. When the parent calls onFixEndTime, mFixTime is set and the result carries an end
 * of 0 with object set to true in place of the picked end.
 */
package com.garbenor.waiqing.activity.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.common.DatePickerDialogLauncher;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.TimeUtils;

import java.util.Calendar;

public class ChooseStartAndEndMonthFindActivity extends ChooseStartAndEndDateActivity{
	
	/**
	 * Set by onFixEndTime and never reset afterwards, so it stays in effect until the activity
	 * finishes.
	 */
	protected boolean mFixTime;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so it replaces any maximum the parent set during
        // creation.
        mMaxTime = XApplication.getFixSystemTime();
    }

    @Override
    protected void onInitInfoItem() {
        if(mStartTime != 0){
            InfoItemAdapter.updateInfoItem(mAdapter, R.string.start_time,DateFormatUtils.format(mStartTime, DateFormatUtils.getYM()));
        }

        if(mEndTime != 0){
            InfoItemAdapter.updateInfoItem(mAdapter, R.string.end_time,DateFormatUtils.format(mEndTime, DateFormatUtils.getYM()));
        }
    }
    
    @Override
    protected void onDateChooseResult(Calendar calendar){
    	mCalendarChoose = calendar;
    	InfoItemAdapter.InfoItem infoItem = (InfoItemAdapter.InfoItem) getTag();
	    if(infoItem.equalTextId(R.string.start_time)){
	    	
	        mStartTime = mCalendarChoose.getTimeInMillis() / 1000;
	        InfoItemAdapter.updateInfoItem(mAdapter, getString(R.string.start_time),DateFormatUtils.format(mStartTime, DateFormatUtils.getYM()));
	    }else if(infoItem.equalTextId(R.string.end_time)){
	    	// As with dates, only the end goes through getLastMillisSecond, and both bounds are
	    	// stored in seconds.
	    	mCalendarChoose.setTimeInMillis(getLastMillisSecond(mCalendarChoose.getTimeInMillis()));
	        mEndTime = mCalendarChoose.getTimeInMillis() / 1000;
	        InfoItemAdapter.updateInfoItem(mAdapter, getString(R.string.end_time),DateFormatUtils.format(mEndTime, DateFormatUtils.getYM()));
	    }
    }
    
    @Override
    public void showDatePicker(long time, long maxTime, long minTime){
    	DatePickerDialogLauncher launcher = new DatePickerDialogLauncher();
    	launcher.setTime(time).setMaxTime(maxTime).setMinTime(minTime)
    			.setOnDateChooseListener(new DatePickerDialogLauncher.OnDateChooseListener() {
				
				@Override
				public void onDateChoosed(Calendar calendar) {
					onDateChooseResult(calendar);
				}
			}).onLaunch(this).getDatePicker().hideDayView();
    }
   
    @Override
	protected boolean onCheckBuildFinishData() {
		return mStartTime != 0 || mEndTime != 0; 
	}
    
    @Override
    protected void onFixEndTime() {
    	super.onFixEndTime();
    	mFixTime = true;
    }
    
    @Override
    protected void onBuildFinishData(){
        Intent data = new Intent();
        DataContext dataContext;
    	// With mFixTime both the returned end and the summary use 0, so the summary is built as if
    	// the end were open, whatever end was picked.
    	dataContext = new DataContext("time", mStartTime,mFixTime ? 0 : mEndTime, 
				TimeUtils.getStartToEndTimeDesc(mStartTime, mFixTime ? 0 : mEndTime, DateFormatUtils.getYM()));
    	if(mFixTime){
    		dataContext.object = true;
    	}
        data.putExtra("result", dataContext);
        
        Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			data.putExtras(bundle);
		}
        setResult(Activity.RESULT_OK, data);
    }
}
