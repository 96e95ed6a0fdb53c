/*
 * Shows a date picker from the net.simonvt.datepicker library in a dialog inflated from
 * date_picker_dialog2, with two text buttons instead of standard dialog buttons. The left button
 * only closes the dialog. The right button reports the picker's current date to the
 * OnDateSetListener and then closes. Every change in the picker re-initialises it with the new
 * date and recomputes the title text. The chosen date is saved to and restored from a Bundle under
 * three fixed keys.
 */
package com.garbenor.waiqing.xunfang.casex.filter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.garbenor.waiqing_xunfang.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

public class DatePickerDialog2 extends Dialog implements
		DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";

	private final DatePicker mDatePicker;
	private final DatePickerDialog.OnDateSetListener mCallBack;
	private final Calendar mCalendar;
	private SimpleDateFormat dfYM = null;
	private boolean mTitleNeedsUpdate = true;

	public DatePickerDialog2(Context context,
			DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		// Below API 11 an explicit alert dialog theme is used; from API 11 onwards, 0 leaves the
		// Dialog's default theme in place.
		this(context, Build.VERSION.SDK_INT < 11 ? R.style.Theme_Dialog_Alert : 0, callBack, year, monthOfYear, dayOfMonth);
	}

	public DatePickerDialog2(Context context, int theme,
			DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme);

		mCallBack = callBack;
		mCalendar = Calendar.getInstance();

		LayoutInflater inflater = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View view = inflater.inflate(R.layout.date_picker_dialog2, null);
		setContentView(view);
		
		// Closes without calling the callback, so the caller's date stays as it was.
		view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// Reports first and then dismisses, so the callback sees the picker while the dialog is
		// still showing.
		view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tryNotifyDateSet();
                dismiss();
			}
		});

		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);

		// Registers this dialog as the change listener, so picker changes go to onDateChanged.
		mDatePicker.init(year, monthOfYear, dayOfMonth, this);
		updateTitle(year, monthOfYear, dayOfMonth);
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button reports a date; any other button does nothing here.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			tryNotifyDateSet();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void onDateChanged(DatePicker view, int year, int month, int day) {
		// The picker is re-initialised with the new date and this listener again before the title
		// text is recomputed.
		mDatePicker.init(year, month, day, this);
		updateTitle(year, month, day);
	}

	public DatePicker getDatePicker() {
		return mDatePicker;
	}

	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Focus is cleared before the year, month and day are read, and nothing is read or
			// sent when there is no callback.
			mDatePicker.clearFocus();
			mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void updateTitle(int year, int month, int day) {
		// Month follows Calendar's zero-based numbering, because it goes straight into
		// Calendar.MONTH: 0 is January and 11 is December.
		if (!mDatePicker.getCalendarViewShown()) {
			mCalendar.set(Calendar.YEAR, year);
			mCalendar.set(Calendar.MONTH, month);
			mCalendar.set(Calendar.DAY_OF_MONTH, day);
			if(mDatePicker.isDayViewVisible())
				DateUtils.formatDateTime(getContext(), mCalendar.getTimeInMillis(),
						DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
								| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH
								| DateUtils.FORMAT_ABBREV_WEEKDAY);
			else{
				// The year-month formatter is created on first use and then reused; it is only
				// needed when the day view is hidden.
				if(dfYM==null) dfYM = new SimpleDateFormat("y-M");
				dfYM.format(new Date(mCalendar.getTimeInMillis()));
			}
			
			mTitleNeedsUpdate = true;
		} else {
			if (mTitleNeedsUpdate) {
				mTitleNeedsUpdate = false;
			}
		}
	}

	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// The same YEAR, MONTH and DAY keys are read back in onRestoreInstanceState, so the two
		// methods must stay in step.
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
		// If a key is missing, Bundle.getInt returns 0 for it, so the picker would be set to year
		// 0, month 0, day 0.
		mDatePicker.init(year, month, day, this);
	}
}
