// Stand-in for the simonvt NumberPicker backport (net.simonvt.numberpicker): a vertical picker showing the
// current value in an EditText (id "np__numberpicker_input") with the previous and next values drawn
// above and below. Tapping above or below steps the value (repeating while held), optionally wrapping
// around; changes are reported to the OnValueChangeListener.
package net.simonvt.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NumberPicker extends LinearLayout {

	private final EditText mInputText;
	private final Paint mSelectorWheelPaint;
	private final int mRowHeight;
	private int mMinValue;
	private int mMaxValue;
	private int mValue;
	private String[] mDisplayedValues;
	private boolean mWrapSelectorWheel = true;
	private long mLongPressUpdateInterval = 300;
	private OnValueChangeListener mOnValueChangeListener;
	private int mStepWhileHeld;

	private final Runnable mRepeatStep = new Runnable() {
		@Override
		public void run() {
			changeValueBy(mStepWhileHeld);
			postDelayed(this, mLongPressUpdateInterval);
		}
	};

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setWillNotDraw(false);
		mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		setPadding(0, mRowHeight, 0, mRowHeight);
		mInputText = new EditText(context);
		mInputText.setId(getResources().getIdentifier("np__numberpicker_input", "id", context.getPackageName()));
		mInputText.setGravity(Gravity.CENTER);
		mInputText.setSingleLine(true);
		mInputText.setFocusable(false);
		mInputText.setBackground(null);
		addView(mInputText, new LayoutParams(LayoutParams.WRAP_CONTENT, mRowHeight));
		mSelectorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSelectorWheelPaint.setTextAlign(Paint.Align.CENTER);
		mSelectorWheelPaint.setTextSize(mInputText.getTextSize());
		mSelectorWheelPaint.setColor(mInputText.getCurrentTextColor());
		mSelectorWheelPaint.setAlpha(120);
	}

	/**
	 * Unlike the library's NumberPicker, a negative min is accepted (it throws), the max is raised
	 * to meet it, and wrapping is not reset from the new range.
	 */
	public void setMinValue(int minValue) {
		mMinValue = minValue;
		if (mMaxValue < minValue) {
			mMaxValue = minValue;
		}
		setValueInternal(mValue, false);
	}

	public int getMinValue() {
		return mMinValue;
	}

	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
		if (mMinValue > maxValue) {
			mMinValue = maxValue;
		}
		setValueInternal(mValue, false);
	}

	public int getMaxValue() {
		return mMaxValue;
	}

	public void setValue(int value) {
		setValueInternal(value, false);
	}

	public int getValue() {
		return mValue;
	}

	/** Texts shown instead of the numbers; entry 0 is shown for the min value. */
	public void setDisplayedValues(String[] displayedValues) {
		mDisplayedValues = displayedValues;
		updateText();
	}

	/**
	 * Wrapping is kept even with fewer than three values, where the library's NumberPicker refuses
	 * it.
	 */
	public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
		mWrapSelectorWheel = wrapSelectorWheel;
	}

	public void setOnLongPressUpdateInterval(long intervalMillis) {
		mLongPressUpdateInterval = intervalMillis;
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		mOnValueChangeListener = listener;
	}

	private void changeValueBy(int step) {
		int next = mValue + step;
		if (mWrapSelectorWheel && mMaxValue > mMinValue) {
			int range = mMaxValue - mMinValue + 1;
			next = mMinValue + ((next - mMinValue) % range + range) % range;
		}
		setValueInternal(next, true);
	}

	private void setValueInternal(int value, boolean notify) {
		int old = mValue;
		mValue = Math.max(mMinValue, Math.min(value, mMaxValue));
		updateText();
		if (notify && old != mValue && mOnValueChangeListener != null) {
			mOnValueChangeListener.onValueChange(this, old, mValue);
		}
	}

	private String format(int value) {
		int index = value - mMinValue;
		if (mDisplayedValues != null && index >= 0 && index < mDisplayedValues.length) {
			return mDisplayedValues[index];
		}
		return String.valueOf(value);
	}

	private void updateText() {
		mInputText.setText(format(mValue));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f;
		float offset = (mRowHeight - mSelectorWheelPaint.ascent() - mSelectorWheelPaint.descent()) / 2f;
		if (mValue > mMinValue || mWrapSelectorWheel) {
			int prev = mValue > mMinValue ? mValue - 1 : mMaxValue;
			canvas.drawText(format(prev), x, offset, mSelectorWheelPaint);
		}
		if (mValue < mMaxValue || mWrapSelectorWheel) {
			int next = mValue < mMaxValue ? mValue + 1 : mMinValue;
			canvas.drawText(format(next), x, getHeight() - mRowHeight + offset, mSelectorWheelPaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (ev.getY() < mInputText.getTop()) {
				mStepWhileHeld = -1;
			} else if (ev.getY() > mInputText.getBottom()) {
				mStepWhileHeld = 1;
			} else {
				mStepWhileHeld = 0;
				return true;
			}
			changeValueBy(mStepWhileHeld);
			postDelayed(mRepeatStep, Math.max(mLongPressUpdateInterval, 500));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mRepeatStep);
			return true;
		default:
			return true;
		}
	}

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}
}
