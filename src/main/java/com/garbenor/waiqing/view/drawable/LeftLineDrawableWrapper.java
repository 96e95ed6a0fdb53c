package com.garbenor.waiqing.view.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a divider line along the left edge.
 */
public class LeftLineDrawableWrapper extends LineDrawableWrapper{

	public LeftLineDrawableWrapper(Drawable wrapped) {
		super(wrapped);
	}

	@Override
	protected void drawLine(Canvas canvas, Rect b) {
		// This is the first pixel column inside the bounds, drawn over the wrapped content.
		canvas.drawRect(b.left, b.top, b.left + 1, b.bottom, mPaint);
	}
}
