package com.garbenor.waiqing.ui.a.statistic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.garbenor.waiqing.utils.WUtils;

/**
 * 空心圆圈图标(默认10dp)，用作图例或状态点
 */
public class HollowCircleDrawable extends Drawable{
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mSize = WUtils.dipToPixel(10);
	
	public HollowCircleDrawable(int color){
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(Math.max(1, WUtils.dipToPixel(2)));
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float stroke = mPaint.getStrokeWidth();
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

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
