/*
 * After inflation, fills the seven TextViews under R.id.viewHead with the week-day labels from
 * R.array.calendar_month_week_head. They are colored with the theme's CalendarMonthWeekView
 * headTextColor, or gray 0xFF868686 when the theme does not set it.
 */
package com.garbenor.waiqing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;

public class CalendarHeadView extends LinearLayout {

	public CalendarHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarHeadView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A null attribute set means only the theme is consulted. The TypedArray is recycled as
		// soon as the color is read.
		TypedArray s = getContext().getTheme().obtainStyledAttributes(null,R.styleable.CalendarMonthWeekView,0,0);
		int headColor = s.getColor(R.styleable.CalendarMonthWeekView_headTextColor, 0xFF868686);
		s.recycle();
		ViewGroup viewHead = (ViewGroup)findViewById(R.id.viewHead);
		String[] heads = getResources().getStringArray(R.array.calendar_month_week_head);
		// Requires viewHead to have at least seven TextView children and the array to hold at
		// least seven labels; otherwise this throws.
		for(int i = 0;i<7;i++){
			TextView tvHead = (TextView) viewHead.getChildAt(i);
			tvHead.setTextColor(headColor);
			tvHead.setText(heads[i]);
		}
		
	}
}
