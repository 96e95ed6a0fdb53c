/*
 * Turns a DatePickerDialog into a week-of-year picker. The day spinner is hidden, the month
 * spinner lists the weeks of the shown year and the year spinner picks the year. Weeks run Monday
 * to Sunday, except that week 1 is cut off at January 1. Every change of spinner, bound or start
 * date goes through updateWeeks, which rebuilds the week labels and ranges when the year changes
 * and applies the min/max limits, and then through updateSpinners, which pushes week and year back
 * into the spinners and the title. Confirming the dialog reports the year, the 1-based week and
 * that week's day-of-year range to the caller's listener.
 */
package com.garbenor.waiqing.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garbenor.core.R;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;
import net.simonvt.numberpicker.NumberPicker;

@SuppressLint("SimpleDateFormat")
@SuppressWarnings("deprecation")
public class WeekDialogProxy implements NumberPicker.OnValueChangeListener,DatePickerDialog.OnDateSetListener{
	/**
	 * Week labels for the shown year, such as the week-index string plus "(MM-dd~MM-dd)". Index 0
	 * is week 1.
	 */
	private String[] weeks;
	/**
	 * Year bounds default to 1900–2100. A week bound of -1 means that year has no week limit.
	 */
	private  int minyear = 1900,minweek=-1,maxyear = 2100,maxweek=-1;
	/**
	 * years is the year the labels were built for. It starts at 0 so the first updateWeeks call
	 * always rebuilds. week is 1-based.
	 */
	private int years=0,week=0;
	/**
	 * Once set, the week is no longer taken from the current date on later rebuilds, so the chosen
	 * week carries over when the year changes.
	 */
	private boolean first =false;
	NumberPicker mWeekSpinner,mYearSpinner;
	EditText mWeekSpinnerInput,mYearSpinnerInput;
	DatePicker datePicker;
	private Calendar mCurrentDate;
	private Locale mCurrentLocale;
	DatePickerDialog dialog;
	private OnDateSetListener mListener;
	/**
	 * Day-of-year range of each week, parallel to weeks.
	 */
	private DayRange[] rangs;
	
	public WeekDialogProxy(Context context ,OnDateSetListener l){
		this(context,l,System.currentTimeMillis());
	}
	/**
	 * setCurrentLocale must run first: it is what creates mCurrentDate, which is used further
	 * down.
	 */
	public WeekDialogProxy(Context context ,OnDateSetListener l,long selectTime){
		setCurrentLocale(Locale.getDefault());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(selectTime);
		dialog = new DatePickerDialog(context, R.style.DatePickerDialog, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		mListener = l;
		datePicker = dialog.getDatePicker();
		// Only year and the repurposed month spinner stay visible. The month spinner's values
		// become week indexes.
		datePicker.findViewById(R.id.day).setVisibility(View.GONE);
		mWeekSpinner = (NumberPicker) dialog.getDatePicker().findViewById(R.id.month);
		mWeekSpinnerInput = (EditText) mWeekSpinner.findViewById(R.id.np__numberpicker_input);
		mWeekSpinner.setOnLongPressUpdateInterval(200);
		mWeekSpinner.setOnValueChangedListener(this);
		mYearSpinner = (NumberPicker) dialog.getDatePicker().findViewById(R.id.year);
		mYearSpinnerInput = (EditText) mYearSpinner.findViewById(R.id.np__numberpicker_input);
		mYearSpinner.setOnValueChangedListener(this);
		mYearSpinner.setOnLongPressUpdateInterval(100);
		// A date in a week that spills past December 31 is moved to next January 1, so it falls
		// into next year's week 1.
		mCurrentDate.setTimeInMillis(getFixWeekTime(selectTime));
		updateWeeks();
		updateSpinners();
		setTextSizeOfWheel(12);
	}
	public WeekDialogProxy(Context context ,int years, int monthofYear ,int dayOfMonth ,OnDateSetListener l){
		setCurrentLocale(Locale.getDefault());
		dialog = new DatePickerDialog(context, R.style.DatePickerDialog, this, years, monthofYear, dayOfMonth);
		mListener = l;
		datePicker = dialog.getDatePicker();
		datePicker.findViewById(R.id.day).setVisibility(View.GONE);
		mWeekSpinner = (NumberPicker) dialog.getDatePicker().findViewById(R.id.month);
		mWeekSpinnerInput = (EditText) mWeekSpinner.findViewById(R.id.np__numberpicker_input);
		mWeekSpinner.setOnLongPressUpdateInterval(200);
		mWeekSpinner.setOnValueChangedListener(this);
		mYearSpinner = (NumberPicker) dialog.getDatePicker().findViewById(R.id.year);
		mYearSpinnerInput = (EditText) mYearSpinner.findViewById(R.id.np__numberpicker_input);
		mYearSpinner.setOnValueChangedListener(this);
		mYearSpinner.setOnLongPressUpdateInterval(100);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, years);
		c.set(Calendar.MONTH, monthofYear);
		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// Calendar.getInstance keeps the current time of day; only the date fields come from the
		// arguments.
		mCurrentDate.setTimeInMillis(getFixWeekTime(c.getTimeInMillis()));
		updateWeeks();
		updateSpinners();
		setTextSizeOfWheel(12);
	}
	/**
	 * 日期落在跨年的最后一周时，改为下一年的1月1日
	 */
	private long getFixWeekTime(long time){
		// Walks the weeks of the date's year until one ends on or after its day of year. For
		// example, if January 1 is a Tuesday, week 1 ends on day 6, and each later pass adds 6 to
		// reach the next Sunday.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		int year = c.get(Calendar.YEAR);
		int max = c.getActualMaximum(Calendar.DAY_OF_YEAR);
		int today = c.get(Calendar.DAY_OF_YEAR);
		c.set(Calendar.DAY_OF_YEAR, 1);
		int j = c.get(Calendar.DAY_OF_WEEK);
		for(int i=1;i<=max;i++){
			if(j==Calendar.MONDAY){
				i+=6;
			}else{
				i+= j != Calendar.SUNDAY ? 7-j+1 : 0;
			}
			if(j==Calendar.MONDAY){
				if(i>=today){
					// The week's Sunday lies beyond the last day of the year, so the date belongs
					// to the first week of next year.
					if(i>max){
						c = Calendar.getInstance();
						c.set(Calendar.YEAR,year+1);
						c.set(Calendar.MONTH,0);	
						c.set(Calendar.DAY_OF_MONTH,1);
						return c.getTimeInMillis();
					}
					return time;
				}
			}else{
				if(i>=today)
					return time;
				j=Calendar.MONDAY;
			}
		}
		return time;
	}
	/**
	 * The time is first shifted the same way as the start date, so a bound in a trailing partial
	 * week counts as next year's week 1.
	 */
	public void setMaxDate(long time){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFixWeekTime(time));
		setMaxDate(c);
	}
	public void setMinDate(long time){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFixWeekTime(time));
		setMinDate(c);
	}
	/**
	 * 设置nunpickr的字体
	 */
	public void setTextSizeOfWheel(float textSize){
		try {
			// Reaches into the week spinner's private input text and wheel paint. The input is set
			// to 16 and its pixel size is copied to the paint, so the wheel rows match the input.
			// Reflection failures are only printed.
			Class<?> cls = Class.forName("net.simonvt.numberpicker.NumberPicker");
			Field selectorWheelPaintField = cls.getDeclaredField("mInputText");
			selectorWheelPaintField.setAccessible(true);
			EditText es = (EditText)selectorWheelPaintField.get(mWeekSpinner);
			es.setTextSize(16);
			int ts = (int) es.getTextSize();
			Field selectorWheelPaintField_1 = cls.getDeclaredField("mSelectorWheelPaint");
			selectorWheelPaintField_1.setAccessible(true);
			((Paint)selectorWheelPaintField_1.get(mWeekSpinner)).setTextSize(ts);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDateSet(final DatePicker view, final int year, final int month,final int day) {
		if (mListener != null) {
			// The picker's own year/month/day arguments are ignored. The stored year and week,
			// with their range from rangs, are reported instead.
			mListener.DateSet(datePicker,years,week,rangs[week-1].daystart,rangs[week-1].dayend);
		}
	}
	public void show(){
		dialog.show();
	}
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Dismisses the soft keyboard if either spinner's text field is being edited before the
		// value is applied.
		updateInputState();
		if(picker==mWeekSpinner){
			week = newVal+1;
			// Wrapping from the last week to the first moves into the next year, and from the
			// first to the last moves into the previous year. Neither happens past the year
			// bounds.
			if(oldVal==weeks.length-1&&newVal==0&&years!= maxyear){
				mCurrentDate.set(Calendar.YEAR, years + 1);
			}else if(oldVal==0&&newVal==weeks.length-1&&years!= minyear){
				mCurrentDate.set(Calendar.YEAR, years - 1);
			}
		}else if(picker==mYearSpinner){
			mCurrentDate.set(Calendar.YEAR, newVal);
		}else{
			throw new IllegalArgumentException();
		}
		updateWeeks();
		updateSpinners();
	}

	private void setCurrentLocale(Locale locale) {
		if (locale.equals(mCurrentLocale)) {
			return;
		}
		mCurrentLocale = locale;
		// With no previous calendar this creates a fresh one. Otherwise the same instant is
		// carried into a calendar for the new locale.
		mCurrentDate = getCalendarForLocale(mCurrentDate, locale);
	}

	private Calendar getCalendarForLocale(Calendar oldCalendar, Locale locale) {
		if (oldCalendar == null) {
			return Calendar.getInstance(locale);
		} else {
			final long currentTimeMillis = oldCalendar.getTimeInMillis();
			final Calendar newCalendar = Calendar.getInstance(locale);
			newCalendar.setTimeInMillis(currentTimeMillis);
			return newCalendar;
		}
	}

	private void updateInputState() {
		InputMethodManager inputMethodManager = (InputMethodManager) datePicker.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			if (inputMethodManager.isActive(mYearSpinnerInput)) {
				mYearSpinnerInput.clearFocus();
				inputMethodManager.hideSoftInputFromWindow(datePicker.getWindowToken(), 0);
			} else if (inputMethodManager.isActive(mWeekSpinnerInput)) {
				mWeekSpinnerInput.clearFocus();
				inputMethodManager.hideSoftInputFromWindow(datePicker.getWindowToken(), 0);
			}
		}
	}

	private void updateSpinners() {
		// Spinner values are week-1, while displayed labels are indexed from the spinner's min.
		// This lines up because the shown array starts at weeks[min].
		mWeekSpinner.setValue(week-1);
		mYearSpinner.setValue(years);
		mWeekSpinner.invalidate();
		
		dialog.setTitle(years+datePicker.getContext().getString(R.string.year)+" "+weeks[week-1]);
	}

	private void updateWeeks(){
		// Week tables are rebuilt only when the year differs from the one last built. The bound
		// handling below runs on every call.
		if(years!=mCurrentDate.get(Calendar.YEAR)){
			years = mCurrentDate.get(Calendar.YEAR);
			int uday = mCurrentDate.get(Calendar.DAY_OF_YEAR),
					max = mCurrentDate.getActualMaximum(Calendar.DAY_OF_YEAR);
			boolean flag = false;
			if(weeks!=null)
				flag = week==weeks.length;
			weeks = new String[getWeeks()];
			rangs = new DayRange[weeks.length];
			int third;
			mCurrentDate.set(Calendar.DAY_OF_YEAR, 1);
			int j = mCurrentDate.get(Calendar.DAY_OF_WEEK),i=1,w=0;
			while(i<=max){
				DayRange range = new DayRange();
				range.year = years;
				range.daystart = i;
				String start = null,end = null;
				if(j==Calendar.MONDAY){
					mCurrentDate.set(Calendar.DAY_OF_YEAR, i);
					start = String.format("%02d", mCurrentDate.get(Calendar.MONTH)+1)+"-"+String.format("%02d", mCurrentDate.get(Calendar.DAY_OF_MONTH));
				}else{
					// 第一周从上一年的周一开始
					int firstWeekEnd = i + (j != Calendar.SUNDAY ? 7-j+1 : 0);
					Calendar cCalendar = Calendar.getInstance();
					cCalendar.set(Calendar.YEAR, years-1);
					// The label of week 1 starts at the Monday before January 1. If firstWeekEnd
					// is 6 (January 1 is a Tuesday), that is the previous year's last day. If it
					// is 1 (January 1 is a Sunday), it is five days earlier.
					cCalendar.set(Calendar.DAY_OF_YEAR, cCalendar.getActualMaximum(Calendar.DAY_OF_YEAR)-(6-firstWeekEnd));
					start = String.format("%02d", cCalendar.get(Calendar.MONTH)+1)+"-"+String.format("%02d", cCalendar.get(Calendar.DAY_OF_MONTH));
				}
				if(j==Calendar.MONDAY){
					i+=6;
					// If the next Sunday would pass the year's end, third is set to max. This lets
					// the loop end after this week; the leftover days appear in next year's week
					// 1.
					third = i+7>max?max:i;
				}else{
					i+= j != Calendar.SUNDAY ? 7-j+1 : 0;
					third = i;
					j=Calendar.MONDAY;
				}
				range.dayend = i;
				mCurrentDate.set(Calendar.DAY_OF_YEAR, i);
				end = String.format("%02d", mCurrentDate.get(Calendar.MONTH)+1)+"-"+String.format("%02d", mCurrentDate.get(Calendar.DAY_OF_MONTH));
				rangs[w] = range;
				weeks[w++] = datePicker.getContext().getString(R.string.weekindex,w)+"("+start+"~"+end+")";
				// Only on the very first build is the week picked from the date: it is the first
				// week whose end reaches that day.
				if(third>=uday&&!first){
					week = w;
					first = true;
				}
				i = third+1;
			}
			mCurrentDate.set(Calendar.DAY_OF_YEAR, uday);
			// Keeps the week inside the new year's count, for example a week beyond the last after
			// switching years.
			if(week>w){
				week = w;
			}
			if(flag){
				week = w;
			}
		}
		// Cleared first so the spinner does not index the old label array while its range is being
		// changed.
		mWeekSpinner.setDisplayedValues(null);
		if(years==minyear || years==maxyear){
			// In the last allowed year, the spinner is capped at maxweek and wrapping is turned
			// off. This applies when the selection is already at or past that limit, or on the
			// last week.
			if(years==maxyear&&(week==weeks.length||(maxweek!=-1&&maxweek<=week))){
				mWeekSpinner.setMinValue(0);
				if(maxweek!=-1&&maxweek<=week){
					week = maxweek;
					mWeekSpinner.setMaxValue(maxweek-1);
				}else{
					mWeekSpinner.setMaxValue(weeks.length-1);
				}
				mWeekSpinner.setWrapSelectorWheel(false);
			}else if(years==minyear&&(week==1||(minweek>1&&week<=minweek))){
				if(minweek>1&&week<=minweek){
					week = minweek;
					mWeekSpinner.setMinValue(minweek-1);
				}else{
					mWeekSpinner.setMinValue(0);
				}
				mWeekSpinner.setMaxValue(weeks.length-1);
				mWeekSpinner.setWrapSelectorWheel(false);
			}else{
				mWeekSpinner.setMinValue(0);
				mWeekSpinner.setMaxValue(weeks.length-1);
				mWeekSpinner.setWrapSelectorWheel(true);
			}
		}else if(years>minyear&&years<maxyear){
			mWeekSpinner.setMinValue(0);
			mWeekSpinner.setMaxValue(weeks.length-1);
			mWeekSpinner.setWrapSelectorWheel(true);
		}else{
			mWeekSpinner.setMinValue(0);
			mWeekSpinner.setMaxValue(weeks.length-1);
			mWeekSpinner.setWrapSelectorWheel(true);
		}
		// Labels from weeks[min] to weeks[max] become the displayed values, keeping
		// value-minus-min indexing aligned with week-1.
		String sArray[] = copyOfRange(weeks, mWeekSpinner.getMinValue(), mWeekSpinner.getMaxValue()+1);
		mWeekSpinner.setDisplayedValues(sArray);
		
		mYearSpinner.setMinValue(minyear);
		mYearSpinner.setMaxValue(maxyear);
		mYearSpinner.setWrapSelectorWheel(false);
	}

	private void setMaxDate(Calendar date){
		maxyear = date.get(Calendar.YEAR);
		if(maxyear<mCurrentDate.get(Calendar.YEAR))
			mCurrentDate.set(Calendar.YEAR, maxyear);
		// getWeekIndex moves date to January 1, so the year is read before this call.
		maxweek = getWeekIndex(date);
		updateWeeks();
		updateSpinners();
	}
	private void setMinDate(Calendar date){
		minyear = date.get(Calendar.YEAR);
		if(minyear>mCurrentDate.get(Calendar.YEAR))
			mCurrentDate.set(Calendar.YEAR, minyear);
		minweek = getWeekIndex(date);
		updateWeeks();
		updateSpinners();
	}
	private int getWeeks(){
		// Counts weeks the same way updateWeeks builds them, then restores the day of year. For
		// example, a 365-day year starting on Monday gives weeks 1–7 through 358–364 and then
		// stops, which makes 52.
		int i=1,count=0,max = mCurrentDate.getActualMaximum(Calendar.DAY_OF_YEAR),k = mCurrentDate.get(Calendar.DAY_OF_YEAR);
		mCurrentDate.set(Calendar.DAY_OF_YEAR, 1);
		int w = mCurrentDate.get(Calendar.DAY_OF_WEEK);
		for(;i<=max;i++){
			count++;
			if(w==Calendar.MONDAY){
				i+=6;
				if(i+7>max)
					i=max;
			}else{
				i+= w != Calendar.SUNDAY ? 7-w+1 : 0;
				w=Calendar.MONDAY;
			}
		}
		mCurrentDate.set(Calendar.DAY_OF_YEAR, k);
		return count;
	}
    private int getWeekIndex(Calendar date){
    	// Returns the 1-based week whose Sunday is on or after k. For example, if January 1 is a
    	// Wednesday, week 1 ends on day 5, so day 10 falls in week 2.
    	int max = date.getActualMaximum(Calendar.DAY_OF_YEAR),i=1,count=0,k = date.get(Calendar.DAY_OF_YEAR);
    	date.set(Calendar.DAY_OF_YEAR, 1);
		int w = date.get(Calendar.DAY_OF_WEEK);
		for(;i<=max;i++){
			count++;
			if(w==Calendar.MONDAY){
				i+=6;
				if(i>=k)
					return count;
			}else{
				i+= w != Calendar.SUNDAY ? 7-w+1 : 0;
				if(i>=k)
					return count;
				w=Calendar.MONDAY;
			}
		}
		return count;
    }
    /**
     * Copies original[start, end) into a new array of the same component type. If end goes past
     * the source, the extra slots stay null. Throws if start is greater than end, or if start lies
     * outside the array.
     */
    public static <T> T[] copyOfRange(T[] original, int start, int end){
        int tOriginalSize = original.length;
        if (start > end){
            throw new IllegalArgumentException();
        }
        if ((start < 0) || (start > tOriginalSize)){
            throw new ArrayIndexOutOfBoundsException();
        }
        int tSize = end - start;
        int tCopySize = Math.min(tSize, tOriginalSize - start);
        @SuppressWarnings("unchecked")
		T[] tInstance = (T[])Array.newInstance(original.getClass().getComponentType(), tSize);
        System.arraycopy(original, start, tInstance, 0, tCopySize);
        return tInstance;
    }
    /**
     * Days are counted from the start of year. Week 1's daystart is 1 even though its label begins
     * in the previous year.
     */
    public static class DayRange{
    	int daystart;
    	int dayend;
    	int year;
    }
    public interface OnDateSetListener{
    	/**
    	 * weekindex is 1-based, and daystart and dayend are days of year within the given year.
    	 */
    	public void DateSet(DatePicker datePicker,int year,int weekindex,int daystart,int dayend);
    }
}
