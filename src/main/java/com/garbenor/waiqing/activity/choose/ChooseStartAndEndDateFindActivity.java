/*
 * Search-screen variant of the date-range picker: finishing is allowed when either bound is set,
 * the pick is capped at a "max_time" extra that defaults to now, and the summary text comes from
 * TimeUtils instead of two formatted dates.
 */
package com.garbenor.waiqing.activity.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.XApplication;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.utils.TimeUtils;

public class ChooseStartAndEndDateFindActivity extends ChooseStartAndEndDateActivity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mMaxTime = getIntent().getLongExtra("max_time", XApplication.getFixSystemTime());
	    
	}
	
	@Override
	protected boolean onCheckBuildFinishData() {
		// Finishing is blocked only when both bounds are still 0.
		return mStartTime != 0 || mEndTime != 0; 
	}
	
	@Override
    protected void onBuildFinishData(){
        Intent data = new Intent();
        data.putExtra("result", new DataContext("time", mStartTime, mEndTime, 
				TimeUtils.getStartToEndTimeDesc(mStartTime, mEndTime)));
        
        Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			data.putExtras(bundle);
		}
        setResult(Activity.RESULT_OK, data);
    }
}
