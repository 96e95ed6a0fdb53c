package com.garbenor.waiqing.view.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 底边画一条分隔线。
 */
public class BottomLineDrawableWrapper extends LineDrawableWrapper{

	public BottomLineDrawableWrapper(Drawable wrapped) {
		super(wrapped);
	}

	@Override
	protected void drawLine(Canvas canvas, Rect b) {
		canvas.drawRect(b.left, b.bottom - 1, b.right, b.bottom, mPaint);
	}
}
