package com.garbenor.common;

import android.app.Activity;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import com.garbenor.core.R;

import java.util.Calendar;

/**
 * Shows a date picker dialog at a time, limited to a min and max time (0: no limit), and gives
 * the chosen date as a Calendar.
 */
public class DatePickerDialogLauncher implements DatePickerDialog.OnDateSetListener{
	
	public static interface OnDateChooseListener{
		public void onDateChoosed(Calendar calendar);
	}
	
	private long mTime;
	private long mMaxTime;
	private long mMinTime;
	private OnDateChooseListener mListener;
	
	public DatePickerDialogLauncher setTime(long time){
		mTime = time;
		return this;
	}
	
	public DatePickerDialogLauncher setMaxTime(long time){
		mMaxTime = time;
		return this;
	}
	
	public DatePickerDialogLauncher setMinTime(long time){
		mMinTime = time;
		return this;
	}
	
	public DatePickerDialogLauncher setOnDateChooseListener(OnDateChooseListener listener){
		mListener = listener;
		return this;
	}
	
	/**
	 * Shows the dialog; a time of 0 starts at now.
	 */
	public DatePickerDialog onLaunch(Activity activity){
		Calendar cal = Calendar.getInstance();
		// Zero or a negative time keeps the current time.
		if(mTime > 0){
			cal.setTimeInMillis(mTime);
		}
		// Calendar.MONTH is zero-based, as the picker's month is, so no shift is needed either
		// way.
		DatePickerDialog dialog = new DatePickerDialog(activity, R.style.DatePickerDialog, this, 
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		// Limits are applied only when positive; 0 leaves that side open.
		if(mMaxTime > 0){
			dialog.getDatePicker().setMaxDate(mMaxTime);
		}
		if(mMinTime > 0){
			dialog.getDatePicker().setMinDate(mMinTime);
		}
		dialog.show();
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if(mListener != null){
			Calendar cal = Calendar.getInstance();
			// clear drops the time of day from now. The result is midnight of the chosen day in
			// the default time zone, e.g. (2020, 0, 5) gives January 5 at 00:00.
			cal.clear();
			cal.set(year, monthOfYear, dayOfMonth);
			mListener.onDateChoosed(cal);
		}
	}
}
