package com.garbenor.waiqing.view.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a divider line along the bottom edge.
 */
public class BottomLineDrawableWrapper extends LineDrawableWrapper{

	public BottomLineDrawableWrapper(Drawable wrapped) {
		super(wrapped);
	}

	@Override
	protected void drawLine(Canvas canvas, Rect b) {
		// This is the last pixel row inside the bounds, drawn over the wrapped content.
		canvas.drawRect(b.left, b.bottom - 1, b.right, b.bottom, mPaint);
	}
}
