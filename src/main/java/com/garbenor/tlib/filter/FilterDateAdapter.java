package com.garbenor.tlib.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.tlib.view.DatePickerDialog2;
import com.garbenor.waiqing.utils.WUtils;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog.OnDateSetListener;

import java.util.Calendar;
import java.util.Map;

/**
 * Start and end date filter: two date boxes; on confirm they go into the start and end parameters
 * (yyyy-MM-dd). The case list's date filter shows its boxes through one of these and opens its own
 * dialog.
 */
public class FilterDateAdapter extends FilterAdapter{

	/**
	 * The start parameter name goes to the super class as mHttpKey; this field holds the end
	 * parameter name.
	 */
	private String mEndHttpKey;
	private String mStartValue;
	private String mEndValue;

	private TextView mTvStart;
	private TextView mTvEnd;

	public FilterDateAdapter(String title, String startHttpKey, String endHttpKey) {
		super(title, startHttpKey);
		mEndHttpKey = endHttpKey;
	}

	@Override
	public View createChildView(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setPadding(WUtils.dipToPixel(20), WUtils.dipToPixel(10), WUtils.dipToPixel(15), WUtils.dipToPixel(10));
		mTvStart = createDateView(context, R.string.start_time);
		ll.addView(mTvStart, new LinearLayout.LayoutParams(0, WUtils.dipToPixel(30), 1));
		TextView tvTo = new TextView(context);
		tvTo.setText("-");
		tvTo.setGravity(Gravity.CENTER);
		ll.addView(tvTo, new LinearLayout.LayoutParams(WUtils.dipToPixel(20), LinearLayout.LayoutParams.WRAP_CONTENT));
		mTvEnd = createDateView(context, R.string.end_time);
		ll.addView(mTvEnd, new LinearLayout.LayoutParams(0, WUtils.dipToPixel(30), 1));
		return ll;
	}

	private TextView createDateView(Context context, int hintId){
		TextView tv = new TextView(context);
		tv.setHint(hintId);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tv.setTextColor(WUtils.getColor(R.color.gray_535353));
		tv.setBackgroundColor(WUtils.getColor(R.color.gray_D9D9D9));
		tv.setOnClickListener(this);
		return tv;
	}

	@Override
	public void onClick(View v) {
		openDate(v.getContext(), v == mTvStart);
	}

	/**
	 * Opens the date dialog of the start or the end box at its day, or today; the picked day goes to
	 * the box through setDay.
	 */
	protected void openDate(Context context, final boolean isStart) {
		// A box's value is only ever set through setDay, so it is either null or yyyy-MM-dd. With
		// no value the dialog opens at today.
		String value = isStart ? mStartValue : mEndValue;
		Calendar cal = Calendar.getInstance();
		if(!TextUtils.isEmpty(value)){
			String[] ymd = value.split("-");
			if(ymd.length == 3){
				// Calendar months start at 0, so a stored month "03" becomes index 2.
				cal.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
			}
		}
		new DatePickerDialog2(context, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is 0-based, so 1 is added back. The format pads each part, so year
				// 5, month index 2, day 7 gives "0005-03-07".
				setDay(isStart, String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** Keeps the day of the start or the end box and shows it there. */
	protected void setDay(boolean isStart, String day) {
		if(isStart){
			mStartValue = day;
		}else{
			mEndValue = day;
		}
		updateChildView();
	}

	@Override
	public void updateChildView() {
		super.updateChildView();
		// The boxes exist only after createChildView. Before that, only the values are kept and
		// are shown once the views are built.
		if(mTvStart != null){
			mTvStart.setText(mStartValue);
		}
		if(mTvEnd != null){
			mTvEnd.setText(mEndValue);
		}
	}

	@Override
	public void reset() {
		mStartValue = null;
		mEndValue = null;
		super.reset();
	}

	@Override
	public void buildParams(Map<String, String> map) {
		if(map == null){
			return;
		}
		// An empty key or an unpicked date leaves that parameter out, so a start without an end
		// sends only the start.
		if(!TextUtils.isEmpty(mHttpKey) && !TextUtils.isEmpty(mStartValue)){
			map.put(mHttpKey, mStartValue);
		}
		if(!TextUtils.isEmpty(mEndHttpKey) && !TextUtils.isEmpty(mEndValue)){
			map.put(mEndHttpKey, mEndValue);
		}
	}
}
