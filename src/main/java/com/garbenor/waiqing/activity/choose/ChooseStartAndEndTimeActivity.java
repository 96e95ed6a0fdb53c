/*
 * Lets the user pick a start and an end date-time in two steps each: a date picker bounded by the
 * other endpoint and the min and max limits, then a time picker whose hour and minute limits
 * follow the other endpoint when both fall on the same day. Clicking a row stores it with setTag,
 * and every later callback reads getTag to know which endpoint it is filling. onDateChooseResult
 * keeps the chosen day in mCalendarChoose, and onTimeChooseResult then sets its hour and minute.
 * Start and end are held in epoch seconds, while the min and max bounds are in milliseconds. On
 * finish, when both are set, they are packed into a DataContext result together with the incoming
 * extras.
 */
package com.garbenor.waiqing.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.TimeUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Calendar;

import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;

public class ChooseStartAndEndTimeActivity extends PullToRefreshTabButtonActivity implements TimePicker.OnTimeChangedListener{
	
	protected SectionAdapter mAdapter;
	/**
	 * Selected start and end in epoch seconds; 0 means not chosen yet, and onFixEndTime writes
	 * Long.MAX_VALUE into mEndTime to mean an open end.
	 */
	protected long mStartTime;
	protected long mEndTime;
	/**
	 * Date picker bounds in epoch milliseconds; mMinTime comes from the min_time extra, and
	 * mMaxTime stays 0 here unless a subclass sets it.
	 */
	protected long mMinTime;
	protected long mMaxTime;
	
	/**
	 * Day picked in the date step, later given its hour and minute in onTimeChooseResult; null
	 * until a date has been chosen.
	 */
	protected Calendar mCalendarChoose;
	/**
	 * Scratch calendar reused by onTimeChanged, created on first use.
	 */
	private Calendar mCalendarTemp;
	/**
	 * Time picker whose minute limit must follow hour changes; null when the open dialog has no
	 * same-day bound.
	 */
	private TimePicker mTimePicker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		disableRefresh();
		
		// Defaults to 0 when the extra is missing.
		mMinTime = getIntent().getLongExtra("min_time", 0);
		DataContext dataContext = WUtils.getInputFindResult(this);
		if(dataContext != null){
			// A previous result is applied only when at least one of its endpoints was set.
			if(dataContext.start_time != 0 || dataContext.end_time != 0){
				onInitData(dataContext);
			}
		}
	}
	
	protected void onInitData(DataContext dataContext){
		mStartTime = dataContext.start_time;
		mEndTime = dataContext.end_time;
		// Long.MAX_VALUE is the open-end marker written by onFixEndTime; mapping it back to 0
		// leaves the end row blank and unset instead of formatting an extreme date.
		if(mEndTime == Long.MAX_VALUE){
			mEndTime = 0;
		}
		onInitInfoItem();
	}

	protected void onInitInfoItem(){
		// Only endpoints that are set update their row, so a 0 keeps the empty row built in
		// onCreateAdapter.
		if(mStartTime != 0){
			InfoItemAdapter.updateInfoItem(mAdapter, R.string.start_time, DateFormatUtils.format(mStartTime, DateFormatUtils.getYMdHm()));
		}
		if(mEndTime != 0){
			InfoItemAdapter.updateInfoItem(mAdapter, R.string.end_time, DateFormatUtils.format(mEndTime, DateFormatUtils.getYMdHm()));
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// The id extra takes precedence as the title; the title extra is only a fallback when id
		// is absent.
		baseAttribute.mTitleText = getIntent().getStringExtra("id");
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleText = getIntent().getStringExtra("title");
		}
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new SectionAdapter();
		InfoItemAdapter infoItemAdapter = new InfoItemAdapter();
		infoItemAdapter.addItem(InfoItemAdapter.InfoItem.build(R.string.start_time).showArrow(true));
		infoItemAdapter.addItem(InfoItemAdapter.InfoItem.build(R.string.end_time).showArrow(true));
		mAdapter.addSection(infoItemAdapter);
		return mAdapter;
	}
	
	@Override
	protected void onInfoItemClicked(InfoItemAdapter.InfoItem InfoItem,View view) {
		super.onInfoItemClicked(InfoItem, view);
		// The clicked row is remembered so the date, time and finish callbacks can tell start from
		// end.
		setTag(InfoItem);
		if(InfoItem.equalTextId(R.string.start_time)){
			onShowStartTimeDialog();
		}else if(InfoItem.equalTextId(R.string.end_time)){
			onShowEndTimeDialog();
		}
	}
	
	protected void onShowStartTimeDialog(){
		// The picker opens on the current start or, when none is set, on now.
		Calendar calendar = Calendar.getInstance();
		if(mStartTime != 0){
			calendar.setTimeInMillis(mStartTime * 1000);
		}else{
			calendar.setTimeInMillis(System.currentTimeMillis());
		}
		// With an end set, the start date is capped at the end; otherwise only mMaxTime bounds it.
		if(mEndTime > 0){
			// Both operands are milliseconds: for example, an end of 10:00 and a min of 9:30 give
			// 1 800 000 < 3 600 000, so the cap becomes 11:00.
			if((mEndTime * 1000) - mMinTime < 3600000){
				//结束时间离最小时间不足一小时，最大日期延后一小时
				Calendar temp = Calendar.getInstance();
				temp.setTimeInMillis(mEndTime * 1000);
				temp.add(Calendar.HOUR_OF_DAY, 1);
				showDatePicker(calendar.getTimeInMillis(), temp.getTimeInMillis(),mMinTime);
			}else{
				showDatePicker(calendar.getTimeInMillis(),mEndTime * 1000, mMinTime);
			}
		}else{
			showDatePicker(calendar.getTimeInMillis(), mMaxTime,mMinTime);
		}
	}
	
	protected void onShowEndTimeDialog(){
		Calendar calendar = Calendar.getInstance();
		if(mEndTime != 0){
			calendar.setTimeInMillis(mEndTime * 1000);
		}else{
			calendar.setTimeInMillis(System.currentTimeMillis());
		}
		long startTime = calendar.getTimeInMillis();
		// The end date may go up to the last millisecond of mMaxTime's day and no earlier than the
		// chosen start, falling back to mMinTime when no start is set.
		showDatePicker(startTime, getLastMillisSecond(mMaxTime)
				,mStartTime > 0?mStartTime * 1000:mMinTime);
	}
	
	/**
	 * Returns 23:59:59.999 of the same day in the default time zone; 0 stays 0 so an unset bound
	 * remains unset.
	 */
	protected long getLastMillisSecond(long millis){
		if(millis == 0){
			return 0;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTimeInMillis();
	}
	@Override
	protected void onDateChooseResult(Calendar calendar) {
		super.onDateChooseResult(calendar);
		// The tag set in onInfoItemClicked tells which endpoint this date belongs to.
		InfoItemAdapter.InfoItem InfoItem = (InfoItemAdapter.InfoItem) getTag();
		int hour,minute;
		if(InfoItem.equalTextId(R.string.start_time)){
			Calendar temp = Calendar.getInstance();
			if(mStartTime != 0){
				temp.setTimeInMillis(mStartTime * 1000);
			}else{
				temp.setTimeInMillis(System.currentTimeMillis());
			}
			// Cleared first so onTimeChanged ignores a dialog that has no same-day limit.
			mTimePicker = null;
			hour = temp.get(Calendar.HOUR_OF_DAY);
			minute = temp.get(Calendar.MINUTE);
			TimePickerDialog timePickerDialog = showTimePicker(hour, minute, true);
			// Hours are capped at the end's hour only when the chosen day is the end's day, and
			// the minute cap is applied now only if the picker opens at or past that hour; for
			// example, an end of 14:30 and an initial time of 15:10 give max hour 14 and max
			// minute 30.
			if(mEndTime != 0 && DateUtils.isDateDayEqual(calendar.getTimeInMillis(), mEndTime * 1000)){
				TimePicker timePicker = timePickerDialog.getTimePicker();
				temp.setTimeInMillis(mEndTime * 1000);
				int maxHour = temp.get(Calendar.HOUR_OF_DAY);
				timePicker.setMaxHour(maxHour);
				if(hour >= maxHour){
					timePicker.setMaxMinute(temp.get(Calendar.MINUTE));
				}
				mTimePicker = timePicker;
				// The listener lets the minute cap follow later hour changes.
				mTimePicker.setOnTimeChangedListener(this);
			}
		}else if(InfoItem.equalTextId(R.string.end_time)){
			Calendar temp = Calendar.getInstance();
			if(mEndTime != 0){
				temp.setTimeInMillis(mEndTime * 1000);
			}else{
				temp.setTimeInMillis(System.currentTimeMillis());
			}
			mTimePicker = null;
			hour = temp.get(Calendar.HOUR_OF_DAY);
			minute = temp.get(Calendar.MINUTE);
			TimePickerDialog timePickerDialog = showTimePicker(hour, minute, true);
			// Mirror of the start case: on the start's day, hours are floored at the start hour,
			// and minutes at the start minute when the picker opens at or before that hour.
			if(mStartTime != 0 && DateUtils.isDateDayEqual(mStartTime * 1000,calendar.getTimeInMillis())){
				TimePicker timePicker = timePickerDialog.getTimePicker();
				temp.setTimeInMillis(mStartTime * 1000);
				int minHour = temp.get(Calendar.HOUR_OF_DAY);
				timePicker.setMinHour(minHour);
				if(hour <= minHour){
					timePicker.setMinMinute(temp.get(Calendar.MINUTE));
				}
				mTimePicker = timePicker;
				mTimePicker.setOnTimeChangedListener(this);
			}
		}
		// Kept for onTimeChooseResult, which sets the hour and minute on this calendar.
		mCalendarChoose = calendar;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Only pickers that carry a same-day bound are adjusted.
		if(mTimePicker != null){
			InfoItemAdapter.InfoItem InfoItem = (InfoItemAdapter.InfoItem) getTag();
			if(InfoItem != null){
				if(mCalendarTemp == null){
					mCalendarTemp = Calendar.getInstance();
				}
				if(InfoItem.equalTextId(R.string.start_time)){//如果是开始时间，就要受结束时间限制
					mCalendarTemp.setTimeInMillis(mEndTime * 1000);
					// Minutes are capped only in the end's own hour, and any other hour allows up
					// to 59; with an end of 14:30, hour 14 caps minutes at 30 and hour 13 restores
					// 59.
					if(hourOfDay == mCalendarTemp.get(Calendar.HOUR_OF_DAY)){
						mTimePicker.setMaxMinute(mCalendarTemp.get(Calendar.MINUTE));
					}
					else{
						mTimePicker.setMaxMinute(59);
					}
				}else{
					mCalendarTemp.setTimeInMillis(mStartTime * 1000);
					// Same rule for the end: minutes are floored at the start's minute only in the
					// start's hour, and at 0 otherwise.
					if(hourOfDay == mCalendarTemp.get(Calendar.HOUR_OF_DAY)){
						mTimePicker.setMinMinute(mCalendarTemp.get(Calendar.MINUTE));
					}
					else{
						mTimePicker.setMinMinute(0);
					}
				}
			}
		}
	}
	
	@Override
	protected void onTimeChooseResult(int hourOfDay, int minute) {
		super.onTimeChooseResult(hourOfDay, minute);
		InfoItemAdapter.InfoItem InfoItem = (InfoItemAdapter.InfoItem) getTag();
		// Relies on onDateChooseResult having stored mCalendarChoose first.
		mCalendarChoose.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendarChoose.set(Calendar.MINUTE, minute);
		if(InfoItem.equalTextId(R.string.start_time)){
			// Stored in seconds, so the milliseconds are dropped.
			mStartTime = mCalendarChoose.getTimeInMillis() / 1000;
			InfoItemAdapter.updateInfoItem(mAdapter, getString(R.string.start_time), 
					DateFormatUtils.format(mStartTime, DateFormatUtils.getYMdHm()));
		}else if(InfoItem.equalTextId(R.string.end_time)){
			mEndTime = mCalendarChoose.getTimeInMillis() / 1000;
			InfoItemAdapter.updateInfoItem(mAdapter, getString(R.string.end_time), 
					DateFormatUtils.format(mEndTime, DateFormatUtils.getYMdHm()));
		}
	}
	
	@Override
	public void finish(){
		// The result is set only when both endpoints are chosen, and before super.finish so that
		// the caller receives it.
		if(onCheckBuildFinishData()){
			if(mEndTime == 0){
				onFixEndTime();
			}
			onBuildFinishData();
		}
		super.finish();
	}
	
	protected boolean onCheckBuildFinishData(){
		return mStartTime != 0 && mEndTime != 0;
	}
	
	/**
	 * Long.MAX_VALUE marks an open end; onInitData maps it back to 0.
	 */
	protected void onFixEndTime(){
		mEndTime = Long.MAX_VALUE;
	}
	
	protected void onBuildFinishData(){
		Intent data = new Intent();
		DataContext dataContext = new DataContext("time",mStartTime,mEndTime, 
				TimeUtils.getStartToEndTimeDesc(mStartTime, mEndTime, DateFormatUtils.getYMdHm()));
		data.putExtra("result", dataContext);
		// The incoming extras are copied into the result so the caller gets them back beside the
		// result extra.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			data.putExtras(bundle);
		}
		setResult(RESULT_OK, data);
	}
}
