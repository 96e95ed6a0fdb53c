/*
 * Week variant of the start/end chooser: each endpoint is picked in a week dialog with no time
 * step, and the end is moved to the last millisecond of its day. The upper bound is the last day
 * of the current week. Each row shows a week label computed from the day after its stored value.
 * On finish, a missing start defaults to the current week's first day, the end is moved to its
 * week's last day, and the result carries only the DataContext, not the incoming extras.
 */
package com.garbenor.waiqing.activity.choose;

import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.TimeUtils;
import com.garbenor.waiqing.utils.WeekDialogProxy;

import java.util.Calendar;

import net.simonvt.datepicker.DatePicker;

public class ChooseStartAndEndWeekFindActivity extends ChooseStartAndEndMonthFindActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Upper bound in milliseconds; showDatePicker applies it only when it is positive.
		mMaxTime = DateUtils.getWeekLastDay(XApplication.getFixSystemTime());
	}
	
	@Override
	protected void onInitInfoItem(){
		if(mStartTime != 0){
			InfoItemAdapter.updateInfoItem(mAdapter, R.string.start_time, TimeUtils.getWeekTimeFormat(DateUtils.getTimeNextDay(mStartTime * 1000)));
		}
		if(mEndTime != 0){
			InfoItemAdapter.updateInfoItem(mAdapter, R.string.end_time, TimeUtils.getWeekTimeFormat(DateUtils.getTimeNextDay(mEndTime * 1000)));
		}
	}

	@Override
	protected void onDateChooseResult(Calendar calendar) {
		// Does not call super, so no time picker follows the date step.
		mCalendarChoose = calendar;
		InfoItemAdapter.InfoItem InfoItem = (InfoItemAdapter.InfoItem) getTag();
		if(InfoItem.equalTextId(R.string.start_time)){
			mStartTime = mCalendarChoose.getTimeInMillis() / 1000;
			InfoItemAdapter.updateInfoItem(mAdapter, getString(R.string.start_time), 
					TimeUtils.getWeekTimeFormat(DateUtils.getTimeNextDay(mStartTime * 1000)));
		}else if(InfoItem.equalTextId(R.string.end_time)){
			// The end is moved to 23:59:59.999 of its day before it is converted to seconds.
			mCalendarChoose.setTimeInMillis(getLastMillisSecond(mCalendarChoose.getTimeInMillis()));
			mEndTime = mCalendarChoose.getTimeInMillis() / 1000;
			InfoItemAdapter.updateInfoItem(mAdapter, getString(R.string.end_time), 
					TimeUtils.getWeekTimeFormat(DateUtils.getTimeNextDay(mEndTime * 1000)));
		}
	}
	
	@Override
	public void showDatePicker(long dateTime, long maxDate, long minDate) {
		WeekDialogProxy.OnDateSetListener onDateSetListener = new WeekDialogProxy.OnDateSetListener() {
			
			@Override
			public void DateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth,int week) {
				// The listener's year and monthOfYear are turned into milliseconds by
				// TimeUtils.getWeekTimeMillis and passed on as the chosen date.
				long weekTimeMillis = TimeUtils.getWeekTimeMillis(year, monthOfYear);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(weekTimeMillis);
				onDateChooseResult(calendar);
			}
		};
		// The shared per-thread calendar is used only to split dateTime into year, month and day
		// for the dialog.
		Calendar calendar = DateUtils.ThreadLocalCalendar.get();
		calendar.setTimeInMillis(dateTime);
		WeekDialogProxy dialog = new WeekDialogProxy(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),onDateSetListener);
		// A bound of 0 or less leaves that side of the dialog unbounded.
		if(maxDate > 0)
			dialog.setMaxDate(maxDate);
		if(minDate > 0)
			dialog.setMinDate(minDate);
		dialog.show();
	}
	
	@Override
	protected void onFixEndTime() {
		super.onFixEndTime();
		// Replaces the Long.MAX_VALUE set by super with the current week's last day, converted to
		// seconds.
		mEndTime = mMaxTime / 1000;
	}
	
	@Override
	protected void onBuildFinishData() {
		Intent data = new Intent();
		if(mStartTime == 0){
			mStartTime = DateUtils.getWeekFirstDay(XApplication.getFixSystemTime()) / 1000;
		}
		mEndTime = DateUtils.getWeekLastDay(mEndTime * 1000) / 1000;
		DataContext dataContext = new DataContext("time",mStartTime,mEndTime, 
				TimeUtils.getWeekStartToEndTimeDesc(mStartTime, mEndTime));
		data.putExtra("result", dataContext);
		setResult(RESULT_OK, data);
	}
	
}
