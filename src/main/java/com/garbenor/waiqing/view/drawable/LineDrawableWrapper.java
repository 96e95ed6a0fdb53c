package com.garbenor.waiqing.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;


/**
 * Draws the wrapped Drawable first, then a 1-pixel divider line along one edge.
 */
abstract class LineDrawableWrapper extends Drawable{

	protected final Drawable mWrapped;
	protected final Paint mPaint = new Paint();

	LineDrawableWrapper(Drawable wrapped){
		mWrapped = wrapped;
		mPaint.setColor(0xffdddddd);
	}

	protected abstract void drawLine(Canvas canvas,Rect bounds);

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// The wrapped drawable must follow the bounds, because draw paints it without setting its
		// bounds.
		mWrapped.setBounds(bounds);
	}

	@Override
	public void draw(Canvas canvas) {
		// The wrapped drawable is drawn first so that the line stays on top.
		mWrapped.draw(canvas);
		drawLine(canvas, getBounds());
	}

	@Override
	public void setAlpha(int alpha) {
		mWrapped.setAlpha(alpha);
		// Alpha fades the line together with the content.
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// The filter only reaches the wrapped drawable; the line keeps its own color.
		mWrapped.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
