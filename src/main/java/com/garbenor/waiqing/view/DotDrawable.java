package com.garbenor.waiqing.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A solid dot filling the circle inscribed in the bounds.
 */
public class DotDrawable extends Drawable{
	
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public DotDrawable(int color) {
		mPaint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		// Half the shorter side keeps the dot round and inside bounds that are not square; for
		// example, 40x30 bounds give a radius of 15.
		float radius = Math.min(b.width(), b.height()) / 2.0f;
		canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, mPaint);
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
		// The result is translucent because the corners outside the circle are never painted.
		return PixelFormat.TRANSLUCENT;
	}
}
