/*
 * An activity plugin that lets the user pick one day on a month calendar and reports the choice.
 * On attach it takes the calendar view from the layout, registers a month header plugin set to the
 * fixed system time, and hooks itself in as the calendar's day-click listener and day-view
 * updater. A click or a call to setCurrentTime stores the chosen time, redraws the month so
 * onUpdateDayView can highlight that day, and asks every EmptyCheckExecutePlugin on the activity
 * to recheck for empty data. Only clicks notify the listener.
 */
package com.garbenor.party.place.constructions;

import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.choose.CalendarMonthChooseHeadViewPlugin;
import com.garbenor.waiqing.activity.fun.EmptyCheckExecutePlugin;
import com.garbenor.waiqing.view.CalendarMonthWeekView;
import com.garbenor.waiqing.view.MonthView;

public class ChooseDayTimeActivityPlugin extends ActivityPlugin<BaseActivity> 
            implements MonthView.OnDayClickListener,MonthView.OnDayViewUpdater{
	
	private CalendarMonthWeekView mCalendarView;
    private CalendarMonthChooseHeadViewPlugin mHeadPlugin;
    private long mCurrentTime;

    public interface OnDayTimeChoosedListener{
        public void onTimeChoosed(long time);
    }

    private OnDayTimeChoosedListener mOnDayTimeChoosedListener;

    public ChooseDayTimeActivityPlugin setOnDayTimeChoosedListener(OnDayTimeChoosedListener listener){
        mOnDayTimeChoosedListener = listener;
        return this;
    }

    @Override
    protected void onAttachActivity(BaseActivity baseActivity) {
    	super.onAttachActivity(baseActivity);
        mCalendarView = baseActivity.findViewById(R.id.mv);

        mHeadPlugin = new CalendarMonthChooseHeadViewPlugin();
        baseActivity.registerPlugin(mHeadPlugin);
        mHeadPlugin.updateTime(XApplication.getFixSystemTime());

        // The calendar's own selection display is off, so the chosen day is drawn only by
        // onUpdateDayView below.
        mCalendarView.setShowSelect(false);
        mCalendarView.setOnDayClickListener(this);
        mCalendarView.addOnDayViewUpdater(this);
        mCalendarView.setBackgroundResource(R.drawable.gen_list_withe);
        baseActivity.findViewById(R.id.viewHead).setBackgroundColor(baseActivity.getResources().getColor(R.color.white));
    }

    @Override
    public void onUpdateDayView(long time, View view) {
        // Days before the calendar's minimum time keep their default look, even when they match
        // the chosen day.
        if (time < mCalendarView.getMinTime()) {
            return;
        }
        TextView tvDay = view.findViewById(R.id.tvDay);
        // The comparison is by day, so any time within the chosen day matches; views for other
        // days are left as they are.
        if(DateUtils.isDateDayEqual(time, mCurrentTime)) {
            tvDay.setBackgroundResource(R.drawable.calendar_select_bg);
            SystemUtils.setTextColorResId(tvDay,R.color.white);
        }
    }

	@Override
	public void onDayClicked(long time) {
        mCurrentTime = time;
        chooseTimeChanged();

        if(mOnDayTimeChoosedListener != null){
            mOnDayTimeChoosedListener.onTimeChoosed(time);
        }
	}

    public long getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * Unlike a click, this also pushes the time into the calendar view itself and does not call
     * the listener.
     */
    public void setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
        mCalendarView.setCurrentTime(currentTime);
        chooseTimeChanged();
    }

    private void chooseTimeChanged(){
        mCalendarView.updateMonthView();

        //检查空数据
        for(EmptyCheckExecutePlugin plugin : mActivity.getPlugins(EmptyCheckExecutePlugin.class)){
            plugin.requestCheckEmptyData();
        }
    }
}
