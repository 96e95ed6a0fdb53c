/*
 * Puts a DatePicker in a dialog with its own layout. The left view only dismisses; the right view
 * passes the picked date to the OnDateSetListener and then dismisses. The picker is started on the
 * given date with this dialog as its change listener, and each change re-inits it and calls
 * updateTitle, whose body is empty. Year, month and day are saved to and read back from the
 * instance-state bundle under fixed keys.
 */
package com.garbenor.tlib.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.garbenor.tlib.R;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePicker.OnDateChangedListener;
import net.simonvt.datepicker.DatePickerDialog.OnDateSetListener;

public class DatePickerDialog2 extends Dialog implements
		DialogInterface.OnClickListener, OnDateChangedListener {

	private final DatePicker mDatePicker;
	private final OnDateSetListener mCallBack;
	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";

	public DatePickerDialog2(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		// Below API 11 a set alert theme is used; otherwise theme 0 lets Dialog fall back to the
		// context's default dialog theme.
		this(context, Build.VERSION.SDK_INT < 11 ? R.style.Theme_Dialog_Alert : 0, callBack,
				year, monthOfYear, dayOfMonth);
	}

	public DatePickerDialog2(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme);
		mCallBack = callBack;
		View contantView = View.inflate(getContext(), R.layout.date_picker_dialog2, null);
		setContentView(contantView);
		contantView.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		contantView.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tryNotifyDateSet();
				dismiss();
			}
		});

		mDatePicker = (DatePicker) contantView.findViewById(R.id.datePicker);
		// Passing this makes onDateChanged receive every date change from the picker.
		mDatePicker.init(year, monthOfYear, dayOfMonth, this);
		
		updateTitle(year, monthOfYear, dayOfMonth);
	}
	
	public void setMaxDate(long maxDate) {
		if (mDatePicker != null) {
			mDatePicker.setMaxDate(maxDate);
		}
	}
	
	public void setMinDate(long minDate) {
		if (mDatePicker != null) {
			mDatePicker.setMinDate(minDate);
		}
	}

	/**
	 * Only BUTTON_POSITIVE reports the date; any other button value does nothing here.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			this.tryNotifyDateSet();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the dialog window opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void onDateChanged(DatePicker view, int year, int month, int day) {
		// Re-inits the picker with the values it just reported, which keeps this dialog as its
		// change listener.
		mDatePicker.init(year, month, day, this);
		this.updateTitle(year, month, day);
	}
	
	public DatePicker getDatePicker(){
		return mDatePicker;
	}

	public void updateDate(int year, int month, int dayOfMonth) {

		mDatePicker.updateDate(year, month, dayOfMonth);
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Focus is cleared before the fields are read, so the date is taken after the picker
			// has handled losing focus.
			mDatePicker.clearFocus();
			// The month is passed through as the picker reports it, on the same scale as
			// monthOfYear given to the constructor.
			mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(),
					mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void updateTitle(int year,int month,int day){
		
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int year = savedInstanceState.getInt(YEAR);
		int month = savedInstanceState.getInt(MONTH);
		int day = savedInstanceState.getInt(DAY);
		// Bundle.getInt returns 0 for a missing key, so a bundle without these keys restores year
		// 0, month 0, day 0.
		mDatePicker.init(year, month, day, this);
	}
}
