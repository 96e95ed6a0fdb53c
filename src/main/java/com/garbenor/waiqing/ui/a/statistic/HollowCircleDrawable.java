package com.garbenor.waiqing.ui.a.statistic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.DotDrawable;

/**
 * Hollow circle icon (10dp by default), used as a legend or a status dot.
 */
public class HollowCircleDrawable extends DotDrawable{
	
	private int mSize = WUtils.dipToPixel(10);
	
	public HollowCircleDrawable(int color){
		super(color);
		mPaint.setStyle(Paint.Style.STROKE);
		// At least 1 pixel, even when 2dp converts to 0.
		mPaint.setStrokeWidth(Math.max(1, WUtils.dipToPixel(2)));
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float stroke = mPaint.getStrokeWidth();
		// The stroke straddles the path, so half of it is taken off each side to keep the ring
		// inside the bounds. For example, 30px bounds and a 2px stroke give radius 14.
		float radius = (Math.min(bounds.width(), bounds.height()) - stroke) / 2f;
		canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mPaint);
	}
	
	@Override
	public int getIntrinsicWidth() {
		return mSize;
	}
	
	@Override
	public int getIntrinsicHeight() {
		return mSize;
	}
}
