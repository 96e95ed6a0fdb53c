/*
 * Draws a gray dashed line one dip thick along the top edge, across the full measured width. Each
 * dash and each gap is two dip long, and init sets up the paint in both constructors before any
 * measure or draw.
 */
package com.garbenor.waiqing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

public class DottedLineView extends View{

	private Paint mPaint;
	private int mDotWidth;
	
	public DottedLineView(Context context) {
		super(context);
		init();
	}

	public DottedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		mPaint = new Paint();
		mPaint.setColor(getContext().getResources().getColor(R.color.gray));
		mPaint.setStrokeWidth(SystemUtils.dipToPixel(getContext(), 1));
		mDotWidth = SystemUtils.dipToPixel(getContext(), 2);
	}
	
	public Paint getPaint(){
		return mPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Keeps the parent's measured width but forces the height to the one-dip stroke plus
		// vertical padding.
		setMeasuredDimension(getMeasuredWidth(), 
				SystemUtils.dipToPixel(getContext(), 1) + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		// Each step covers one dash and one gap, so at 2 px per dip the dashes start at 0, 8 and
		// 16 and run 4 px each.
		for(int i = 0;i < width;i+=mDotWidth * 2){
			canvas.drawLine(i, 0, i + mDotWidth, 0, mPaint);
		}
	}

}
