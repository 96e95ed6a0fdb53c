// Stand-in for the simonvt TimePicker backport (net.simonvt.timepicker, with the app's min/max hour and
// minute limits): hour (0-23) and minute NumberPickers; every change is reported to the
// OnTimeChangedListener.
package net.simonvt.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.simonvt.numberpicker.NumberPicker;

public class TimePicker extends FrameLayout {

	private final NumberPicker mHourSpinner;
	private final NumberPicker mMinuteSpinner;
	private int mMinHour = 0;
	private int mMaxHour = 23;
	private int mMinMinute = 0;
	private int mMaxMinute = 59;
	private OnTimeChangedListener mOnTimeChangedListener;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout spinners = new LinearLayout(context);
		spinners.setOrientation(LinearLayout.HORIZONTAL);
		spinners.setGravity(Gravity.CENTER);
		addView(spinners, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (mOnTimeChangedListener != null) {
					mOnTimeChangedListener.onTimeChanged(TimePicker.this, getCurrentHour(), getCurrentMinute());
				}
			}
		};
		mHourSpinner = new NumberPicker(context);
		mHourSpinner.setOnValueChangedListener(onChange);
		spinners.addView(mHourSpinner);
		TextView divider = new TextView(context);
		divider.setText(":");
		spinners.addView(divider);
		mMinuteSpinner = new NumberPicker(context);
		mMinuteSpinner.setOnValueChangedListener(onChange);
		spinners.addView(mMinuteSpinner);
		updateRanges();
	}

	public void setCurrentHour(int hour) {
		// Neither this nor setCurrentMinute tells the listener, unlike the library's setters,
		// which report a change.
		mHourSpinner.setValue(hour);
	}

	public int getCurrentHour() {
		return mHourSpinner.getValue();
	}

	public void setCurrentMinute(int minute) {
		mMinuteSpinner.setValue(minute);
	}

	public int getCurrentMinute() {
		return mMinuteSpinner.getValue();
	}

	public void setMinHour(int minHour) {
		mMinHour = minHour;
		updateRanges();
	}

	public void setMaxHour(int maxHour) {
		mMaxHour = maxHour;
		updateRanges();
	}

	/** The smallest minute that can be picked (in every hour). */
	public void setMinMinute(int minMinute) {
		mMinMinute = minMinute;
		updateRanges();
	}

	/** The largest minute that can be picked (in every hour). */
	public void setMaxMinute(int maxMinute) {
		mMaxMinute = maxMinute;
		updateRanges();
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		mOnTimeChangedListener = listener;
	}

	private void updateRanges() {
		mHourSpinner.setMinValue(mMinHour);
		mHourSpinner.setMaxValue(mMaxHour);
		mHourSpinner.setWrapSelectorWheel(mMinHour == 0 && mMaxHour == 23);
		mMinuteSpinner.setMinValue(mMinMinute);
		mMinuteSpinner.setMaxValue(mMaxMinute);
		mMinuteSpinner.setWrapSelectorWheel(mMinMinute == 0 && mMaxMinute == 59);
	}

	public interface OnTimeChangedListener {
		void onTimeChanged(TimePicker view, int hourOfDay, int minute);
	}
}
