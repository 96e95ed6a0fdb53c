/*
 * Lets the user pick a date range on a month calendar by tapping days, then returns it as a
 * DataContext under the "result" extra. onCreate seeds the start and end from the incoming result,
 * or from the start of the current day, clamps them to a minimum, and registers this activity as
 * the calendar's day renderer and click listener. Each tap updates mStartTime, mEndTime and
 * mClickTime and asks the calendar to redraw, which calls onUpdateDayView for each day cell to
 * paint the range. Registered ChooseStartAndEndTimeIntercepterPlugin instances can reject a
 * two-tap range before it is stored.
 */
package com.garbenor.waiqing.activity.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityBasePlugin;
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

public class ChooseCalendarStartAndEndTimeActivity extends BaseActivity implements MonthView.OnDayViewUpdater, MonthView.OnDayClickListener{

	public static final String Extra_Tip = "tip";
	
    @ViewInject(idString = "mv")
    CalendarMonthWeekView mCalendarView;
    
    private CalendarMonthChooseHeadViewPlugin mHeadPlugin;

    /**
     * Range bounds in milliseconds, both 0 after a tap that clears the selection.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Day of a pending first tap, or 0 when no first tap is waiting for its partner.
     */
    private long mClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinalActivity.initInjectedView(this);
        
        addTextButtonInTitleRight(R.string.save);
        
        WUtils.showView(this, R.id.viewTip);
        ((TextView)findViewById(R.id.tvTip)).setText(getIntent().getStringExtra(Extra_Tip));
        
        registerPlugin(mHeadPlugin = new CalendarMonthChooseHeadViewPlugin());
        
        // Without a "min_time" extra the minimum is the current fixed system time, so earlier days
        // are blocked; only a positive value is rounded down to its day start.
        long mMinTime = getIntent().getLongExtra("min_time", XApplication.getFixSystemTime());
        if(mMinTime > 0){
        	mMinTime = WUtils.getDayZeroClockMillis(mMinTime);
        }

        DataContext dataContext = WUtils.getInputFindResult(this);
        if(dataContext == null){
        	mStartTime = WUtils.getDayZeroClockSecond(XApplication.getFixSystemTime()) * 1000;
        	mEndTime = mStartTime;
        }else{
        	mStartTime = dataContext.start_time;
        	mEndTime = dataContext.end_time;
        }
        
        // The order matters: start is raised to the minimum first, then end is raised to start, so
        // an incoming range lying wholly before the minimum collapses to a single day at the
        // minimum.
        if(mStartTime < mMinTime){
        	mStartTime = mMinTime;
        }
        if(mEndTime < mStartTime){
        	mEndTime = mStartTime;
        }
        mCalendarView.setMinTime(mMinTime);
        mHeadPlugin.updateTime(mStartTime);
        
        mCalendarView.setShowSelect(false);
        mCalendarView.setOnDayClickListener(this);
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
		// Save does nothing while a repeated tap has cleared both bounds to 0.
		if(mStartTime != 0 && mEndTime != 0){
			DataContext dataContext = new DataContext("", mStartTime, mEndTime, "");
	        Intent data = new Intent();
	        data.putExtra("result", dataContext);
	        setResult(Activity.RESULT_OK, data);
	        finish();
		}
		
	}

	@Override
	public void onUpdateDayView(long time, View dayView) {
		TextView tvDay = (TextView)dayView.findViewById(R.id.tvDay);
		
		// Days inside [mStartTime, mEndTime] inclusive are highlighted; the left, right and
		// single-day cases use exact equality, so the endpoints must share the calendar's day-time
		// alignment to get the end shapes.
		if(time >= mStartTime && time <= mEndTime){
			// A one-day range puts the select background on the day number itself instead of
			// drawing a left, middle or right strip on the cell.
			if(DateUtils.isDateDayEqual(mStartTime, mEndTime)){
				dayView.setBackgroundResource(0);
				tvDay.setBackgroundResource(R.drawable.calendar_select_bg);
			}else{
				if(time == mStartTime){
					dayView.setBackgroundResource(R.drawable.calendar_range_select_left);
				}else if(time == mEndTime){
					dayView.setBackgroundResource(R.drawable.calendar_range_select_right);
				}else{
					dayView.setBackgroundResource(R.drawable.calendar_range_select_middle);
				}
				tvDay.setBackgroundResource(0);
				
			}
			SystemUtils.setTextColorResId(tvDay, R.color.white);
		}else{
			dayView.setBackgroundResource(0);
			tvDay.setBackgroundResource(0);
		}
	}

	@Override
	public void onDayClicked(long time) {
		// Tap sequence example: tap day A gives start=end=A with A pending; tapping A again clears
		// everything; tapping B instead sets the range to min(A,B)..max(A,B) and clears the
		// pending tap.
		if(mClickTime == 0){
			mClickTime = time;
			mStartTime = mEndTime = mClickTime;
		}else if(mClickTime == time){
			mStartTime = mEndTime = mClickTime = 0;
		}else{
			long max = 0;
			long min = 0;
			if(mClickTime > time){
				max = mClickTime;
				min = time;
			}else{
				max = time;
				min = mClickTime;
			}
			// The first interceptor that returns true aborts the click: the previous range and the
			// pending first tap stay as they were, and no redraw happens.
			for(ChooseStartAndEndTimeIntercepterPlugin plugin : getPlugins(ChooseStartAndEndTimeIntercepterPlugin.class)){
				if(plugin.onInteceptChooseStartAndEndTime(min, max)){
					return;
				}
			}
			mStartTime = min;
			mEndTime = max;
			mClickTime = 0;
			
		}
		mCalendarView.updateMonthView();
	}
	
	/**
	 * Plugin hook that is asked with (start, end) in milliseconds and returns true to veto that
	 * range.
	 */
	public interface ChooseStartAndEndTimeIntercepterPlugin extends ActivityBasePlugin{
		public boolean onInteceptChooseStartAndEndTime(long start, long end);
	}
}
