/*
 * Lets the user pick one week on a month calendar and returns a DataContext spanning that week's
 * first and last day. mCurrentTime holds the selection; onDayClicked snaps a tapped day to its
 * week's first day and redraws, after which the calendar calls onUpdateWeekView and
 * onUpdateDayView to mark the chosen week row and whiten its day numbers. Save derives both bounds
 * from mCurrentTime.
 */
package com.garbenor.waiqing.activity.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.CalendarMonthWeekView;
import com.garbenor.waiqing.view.MonthView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ChooseCalendarWeekTimeActivity extends BaseActivity implements MonthView.OnWeekViewUpdater, MonthView.OnDayViewUpdater, MonthView.OnDayClickListener{

	
    @ViewInject(idString = "mv")
    CalendarMonthWeekView mCalendarView;
    
    private CalendarMonthChooseHeadViewPlugin mHeadPlugin;

    private long mCurrentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinalActivity.initInjectedView(this);
        
        addTextButtonInTitleRight(R.string.save);
        
        registerPlugin(mHeadPlugin = new CalendarMonthChooseHeadViewPlugin());
        
        DataContext dataContext = WUtils.getInputFindResult(this);
        // The initial value is not snapped to a week start here; save still yields a whole week
        // because it applies getWeekFirstDay and getWeekLastDay itself.
        mCurrentTime = dataContext == null ? XApplication.getFixSystemTime() : dataContext.start_time;
        mHeadPlugin.updateTime(mCurrentTime);
        
        mCalendarView.setShowSelect(false);
        mCalendarView.setOnDayClickListener(this);
        mCalendarView.setOnWeekViewUpdater(this);
        mCalendarView.addOnDayViewUpdater(this);
        mCalendarView.setBackgroundResource(R.drawable.gen_list_withe);
        findViewById(R.id.viewHead).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onInitAttribute(BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mAddBackButton = true;
        baseAttribute.mTitleText = getIntent().getStringExtra("title");
        baseAttribute.mActivityLayoutId = R.layout.activity_choose_calendarweek;
    }
    
    @Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		
		DataContext dataContext = new DataContext("", DateUtils.getWeekFirstDay(mCurrentTime), 
				DateUtils.getWeekLastDay(mCurrentTime), "");
		
        Intent data = new Intent();
        data.putExtra("result", dataContext);
        setResult(Activity.RESULT_OK, data);
        finish();
		
	}

	@Override
	public void onUpdateWeekView(long time, View weekView) {
		// A week row is marked only when its time equals mCurrentTime exactly, which onDayClicked
		// guarantees after any tap.
		if(time == mCurrentTime){
			weekView.setBackgroundResource(R.drawable.tab_badge);
		}else{
			weekView.setBackgroundResource(0);
		}
		weekView.setPadding(0, 0, 0, 0);
	}

	@Override
	public void onUpdateDayView(long time, View dayView) {
		TextView tvDay = (TextView)dayView.findViewById(R.id.tvDay);
		
		// A day belongs to the chosen week when its week's first day equals the stored selection.
		if(DateUtils.getWeekFirstDay(time) == mCurrentTime){
			SystemUtils.setTextColorResId(tvDay, R.color.white);
		}
	}

	@Override
	public void onDayClicked(long time) {
		// Store the week start rather than the tapped day so the row and day updaters can compare
		// by equality.
		mCurrentTime = DateUtils.getWeekFirstDay(time);
		mCalendarView.updateMonthView();
	}
}
