// Stand-in for the simonvt DatePicker backport (net.simonvt.datepicker, with the app's hideDayView and
// isDayViewVisible): three NumberPickers for year, month and day (ids "year", "month", "day") kept within
// the min and max dates; every change is reported to the OnDateChangedListener. There is no calendar view.
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class DatePicker extends FrameLayout {

	private final NumberPicker mYearSpinner;
	private final NumberPicker mMonthSpinner;
	private final NumberPicker mDaySpinner;
	private final Calendar mCurrentDate = Calendar.getInstance();
	private final Calendar mMinDate = Calendar.getInstance();
	private final Calendar mMaxDate = Calendar.getInstance();
	private OnDateChangedListener mOnDateChangedListener;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMinDate.clear();
		mMinDate.set(1900, Calendar.JANUARY, 1);
		mMaxDate.clear();
		mMaxDate.set(2100, Calendar.DECEMBER, 31);

		LinearLayout spinners = new LinearLayout(context);
		spinners.setOrientation(LinearLayout.HORIZONTAL);
		spinners.setGravity(Gravity.CENTER);
		addView(spinners, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar date = (Calendar) mCurrentDate.clone();
				// A wrapping day or month stays in the same month or year here (31 up gives 1 of
				// that month). The library's picker moves into the next or previous month or year
				// instead.
				if (picker == mDaySpinner) {
					date.set(Calendar.DAY_OF_MONTH, newVal);
				} else if (picker == mMonthSpinner) {
					date.set(Calendar.DAY_OF_MONTH, 1);
					date.set(Calendar.MONTH, newVal);
					date.set(Calendar.DAY_OF_MONTH, Math.min(mCurrentDate.get(Calendar.DAY_OF_MONTH), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
				} else {
					date.set(Calendar.DAY_OF_MONTH, 1);
					date.set(Calendar.YEAR, newVal);
					date.set(Calendar.DAY_OF_MONTH, Math.min(mCurrentDate.get(Calendar.DAY_OF_MONTH), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
				}
				setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
				updateSpinners();
				notifyDateChanged();
			}
		};
		// The order is always year, month, day; the library orders the spinners by the locale's
		// date format.
		mYearSpinner = createSpinner(context, spinners, "year", onChange);
		mMonthSpinner = createSpinner(context, spinners, "month", onChange);
		mDaySpinner = createSpinner(context, spinners, "day", onChange);
		mYearSpinner.setWrapSelectorWheel(false);
		updateSpinners();
	}

	private NumberPicker createSpinner(Context context, LinearLayout parent, String idName, NumberPicker.OnValueChangeListener listener) {
		NumberPicker spinner = new NumberPicker(context);
		spinner.setId(getResources().getIdentifier(idName, "id", context.getPackageName()));
		spinner.setOnLongPressUpdateInterval(100);
		spinner.setOnValueChangedListener(listener);
		parent.addView(spinner);
		return spinner;
	}

	public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
		setDate(year, monthOfYear, dayOfMonth);
		updateSpinners();
		mOnDateChangedListener = onDateChangedListener;
	}

	public void updateDate(int year, int month, int dayOfMonth) {
		if (year == getYear() && month == getMonth() && dayOfMonth == getDayOfMonth()) {
			return;
		}
		setDate(year, month, dayOfMonth);
		updateSpinners();
		notifyDateChanged();
	}

	public int getYear() {
		return mCurrentDate.get(Calendar.YEAR);
	}

	public int getMonth() {
		return mCurrentDate.get(Calendar.MONTH);
	}

	public int getDayOfMonth() {
		return mCurrentDate.get(Calendar.DAY_OF_MONTH);
	}

	public void setMinDate(long minDate) {
		mMinDate.setTimeInMillis(minDate);
		if (mCurrentDate.before(mMinDate)) {
			mCurrentDate.setTimeInMillis(minDate);
		}
		updateSpinners();
	}

	public void setMaxDate(long maxDate) {
		mMaxDate.setTimeInMillis(maxDate);
		if (mCurrentDate.after(mMaxDate)) {
			mCurrentDate.setTimeInMillis(maxDate);
		}
		updateSpinners();
	}

	/** This picker has no calendar view, so this is always false. */
	public boolean getCalendarViewShown() {
		return false;
	}

	public boolean isDayViewVisible() {
		return mDaySpinner.getVisibility() == View.VISIBLE;
	}

	/** Hides the day column, leaving a year and month picker. */
	public void hideDayView() {
		mDaySpinner.setVisibility(View.GONE);
	}

	private void setDate(int year, int month, int dayOfMonth) {
		mCurrentDate.set(year, month, dayOfMonth);
		if (mCurrentDate.before(mMinDate)) {
			mCurrentDate.setTimeInMillis(mMinDate.getTimeInMillis());
		} else if (mCurrentDate.after(mMaxDate)) {
			mCurrentDate.setTimeInMillis(mMaxDate.getTimeInMillis());
		}
	}

	private void updateSpinners() {
		int year = getYear();
		int month = getMonth();
		boolean minYear = year == mMinDate.get(Calendar.YEAR);
		boolean maxYear = year == mMaxDate.get(Calendar.YEAR);
		boolean minMonth = minYear && month == mMinDate.get(Calendar.MONTH);
		boolean maxMonth = maxYear && month == mMaxDate.get(Calendar.MONTH);

		mYearSpinner.setMinValue(mMinDate.get(Calendar.YEAR));
		mYearSpinner.setMaxValue(mMaxDate.get(Calendar.YEAR));
		mYearSpinner.setValue(year);

		int monthMin = minYear ? mMinDate.get(Calendar.MONTH) : Calendar.JANUARY;
		int monthMax = maxYear ? mMaxDate.get(Calendar.MONTH) : Calendar.DECEMBER;
		String[] months = new DateFormatSymbols().getShortMonths();
		String[] shown = new String[monthMax - monthMin + 1];
		System.arraycopy(months, monthMin, shown, 0, shown.length);
		mMonthSpinner.setDisplayedValues(null);
		mMonthSpinner.setMinValue(monthMin);
		mMonthSpinner.setMaxValue(monthMax);
		mMonthSpinner.setDisplayedValues(shown);
		mMonthSpinner.setWrapSelectorWheel(monthMin == Calendar.JANUARY && monthMax == Calendar.DECEMBER);
		mMonthSpinner.setValue(month);

		int dayMin = minMonth ? mMinDate.get(Calendar.DAY_OF_MONTH) : 1;
		int dayMax = maxMonth ? mMaxDate.get(Calendar.DAY_OF_MONTH) : mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
		mDaySpinner.setMinValue(dayMin);
		mDaySpinner.setMaxValue(dayMax);
		mDaySpinner.setWrapSelectorWheel(!minMonth && !maxMonth);
		mDaySpinner.setValue(getDayOfMonth());
	}

	private void notifyDateChanged() {
		if (mOnDateChangedListener != null) {
			mOnDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
		}
	}

	public interface OnDateChangedListener {
		void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
