package com.garbenor.infoitem;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A tap shows a date picker (a time may follow); the result is a time in milliseconds, shown in the
 * given format. The earliest and latest times can be limited (ms, 0 for no limit).
 */
public class InfoItemChooseTimeLaunchProvider implements FillActivity.InfoItemLaunchProvider {

	private SimpleDateFormat mFormat;
	private boolean mChooseTime;
	private long mMinTime;
	private long mMaxTime;

	public InfoItemChooseTimeLaunchProvider(SimpleDateFormat format, boolean chooseTime){
		mFormat = format;
		mChooseTime = chooseTime;
	}

	public InfoItemChooseTimeLaunchProvider setMinTime(long minTime){
		mMinTime = minTime;
		return this;
	}

	public InfoItemChooseTimeLaunchProvider setMaxTime(long maxTime){
		mMaxTime = maxTime;
		return this;
	}

	@Override
	public void onLaunch(final InfoItem infoItem, View v, final FillActivity activity) {
		final Calendar cal = Calendar.getInstance();
		if(infoItem.mFindResult != null && infoItem.mFindResult.start_time > 0){
			cal.setTimeInMillis(infoItem.mFindResult.start_time);
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				cal.set(year, month, dayOfMonth);
				if(mChooseTime){
					new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
							cal.set(Calendar.MINUTE, minute);
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);
							setTime(activity, infoItem, cal.getTimeInMillis());
						}
					}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
				}else{
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					setTime(activity, infoItem, cal.getTimeInMillis());
				}
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		if(mMinTime > 0){
			dialog.getDatePicker().setMinDate(mMinTime);
		}
		if(mMaxTime > 0){
			dialog.getDatePicker().setMaxDate(mMaxTime);
		}
		dialog.show();
	}

	private void setTime(FillActivity activity, InfoItem infoItem, long time){
		if(mMinTime > 0 && time < mMinTime){
			time = mMinTime;
		}
		if(mMaxTime > 0 && time > mMaxTime){
			time = mMaxTime;
		}
		DataContext dc = new DataContext(String.valueOf(time), mFormat.format(time));
		dc.start_time = time;
		activity.setDataContextAndNotify(infoItem.getId(), dc);
	}
}
