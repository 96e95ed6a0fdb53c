/*
 * Drawable that fills its canvas with a background color and draws a 1-pixel line, light gray by
 * default, along the bottom of its bounds. Alpha and color filter calls have no effect.
 */
package com.garbenor.waiqing.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BottomLineDrawable extends Drawable{
	
	int mBgColor;
	int mLineWidth = 1;
	
	Paint mPaint;

	public BottomLineDrawable(int color,int lineColor) {
		mBgColor = color;
		
		mPaint = new Paint();
		mPaint.setColor(lineColor);
		mPaint.setStrokeWidth(mLineWidth);
	}
	
	public BottomLineDrawable(int color){
		this(color,Color.LTGRAY);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(mBgColor);
		// The line sits mLineWidth above the bottom edge and runs from x 0 to the right edge; a
		// bottom of 48 puts it at y 47.
		canvas.drawLine(0, getBounds().bottom - mLineWidth, 
				getBounds().right, getBounds().bottom - mLineWidth, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

}
