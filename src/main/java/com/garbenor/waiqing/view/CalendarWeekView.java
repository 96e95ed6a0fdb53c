/*
 * Turns a row of seven inflated child groups into a weekday picker where several days can be
 * selected at once. After inflation, each child's tvDay label gets its weekday name from a string
 * array, and this view becomes the child's click listener. Taps toggle a day, while addSelect,
 * addAll and removeSelect set days from code. Selected days are kept as 1-based positions in
 * mSelectedIndexs, and every change restyles the label and reports to the optional listener.
 */
package com.garbenor.waiqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collection;

public class CalendarWeekView extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Receives the tvDay label of the changed day, its 1-based position and whether it is now
	 * selected.
	 */
	public static interface OnSelectedChangeListener{
		public void onChecked(View v,int index,boolean chekced);
	}

	public CalendarWeekView(Context context) {
		super(context);
	}

	public CalendarWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Holds 1-based day positions from 1 to 7, and onClick and addSelect add a value only when it
	 * is absent, so one remove clears a day.
	 */
	ArrayList<Integer> mSelectedIndexs = new ArrayList<Integer>();
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Requires at least seven names in the array and seven ViewGroup children, each holding a
		// tvDay TextView.
		String[] weekNames = getResources().getStringArray(R.array.calendar_month_week_head);
		for(int i = 0;i < 7;i++){
			ViewGroup vg = (ViewGroup) getChildAt(i);
			TextView tvDay = (TextView) vg.findViewById(R.id.tvDay);
			tvDay.setText(weekNames[i]);
			vg.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Child positions are 0-based, so the first child maps to 1, the range addSelect and
		// removeSelect accept.
		int index = indexOfChild(v) + 1;
		TextView tvDay = (TextView) v.findViewById(R.id.tvDay);
		if(mSelectedIndexs.contains(index)){
			// The Integer cast removes the matching value, not the element at that position; with
			// index 3, an int call would drop the fourth entry instead.
			mSelectedIndexs.remove((Integer)index);
			tvDay.setBackgroundResource(0);
			SystemUtils.setTextColorResId(tvDay, R.color.normal_black);
		}else{
			mSelectedIndexs.add(index);
			tvDay.setBackgroundResource(R.drawable.calendar_select_bg);
			SystemUtils.setTextColorResId(tvDay, R.color.white);
		}
		// The listener gets the state after the toggle, true when the day was just added.
		if(mOnSelectedChangeListener != null){
			mOnSelectedChangeListener.onChecked(tvDay, index, mSelectedIndexs.contains(index));
		}
	}
	
	private OnSelectedChangeListener mOnSelectedChangeListener;
	public void setOnSelectedChangeListener(OnSelectedChangeListener l){
		mOnSelectedChangeListener = l;
	}
	
	/**
	 * from 1 to 7
	 * @param index
	 */
	public void addSelect(int index){
		// Selecting an already selected day keeps one entry but still restyles the label and
		// notifies the listener with true.
		if(index >= 1 && index <= 7){
			View v = getChildAt(index - 1);
			TextView tvDay = (TextView) v.findViewById(R.id.tvDay);
			if(mSelectedIndexs.contains(index) == false){
				mSelectedIndexs.add(index);
			}
			tvDay.setBackgroundResource(R.drawable.calendar_select_bg);
			SystemUtils.setTextColorResId(tvDay, R.color.white);
			if(mOnSelectedChangeListener != null){
				mOnSelectedChangeListener.onChecked(tvDay, index, true);
			}
		}else{
			throw new IllegalArgumentException("week must be 1-7");
		}
	}
	
	/**
	 * A null collection is ignored, and if a value is out of range, addSelect throws after the
	 * earlier values are already selected.
	 */
	public void addAll(Collection<Integer> it){
		if(it == null){
			return;
		}
		for(int i:it){
			addSelect(i);
		}
	}
	
	/**
	 * from 1 to 7
	 * @param index
	 */
	public void removeSelect(int index){
		// Removing a day that was not selected still resets its style and notifies the listener
		// with false.
		if(index >= 1 && index <= 7){
			View v = getChildAt(index - 1);
			TextView tvDay = (TextView) v.findViewById(R.id.tvDay);
			mSelectedIndexs.remove((Integer)index);
			tvDay.setBackgroundResource(0);
			SystemUtils.setTextColorResId(tvDay, R.color.normal_black);
			if(mOnSelectedChangeListener != null){
				mOnSelectedChangeListener.onChecked(tvDay, index, false);
			}
		}else{
			throw new IllegalArgumentException("week must be 1-7");
		}
	}

}
