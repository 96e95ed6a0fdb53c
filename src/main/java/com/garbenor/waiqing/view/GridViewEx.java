/*
 * A GridView that measures itself at the full height of its rows instead of a bounded height.
 */
package com.garbenor.waiqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewEx extends GridView{

	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewEx(Context context) {
		super(context);
	}

	/**
	 * Shifting right by 2 keeps the size inside the bits that MeasureSpec keeps for size, and
	 * AT_MOST lets the grid report its rows' total height.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure at full content height so every row is shown
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
