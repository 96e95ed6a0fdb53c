package com.garbenor.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Web page load progress bar: draws a line by the progress from 0 to 100 and hides when loading is
 * done.
 */
public class WebProgress extends View {

	private final Paint mPaint = new Paint();
	private int mProgress;

	public WebProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default colour until setColor is called.
		mPaint.setColor(0xff28479f);
	}

	public void setColor(int color){
		mPaint.setColor(color);
		invalidate();
	}

	public void setWebProgress(int progress){
		// Clamped to 0–100. For example, 150 becomes 100 and hides the bar, and -5 becomes 0.
		mProgress = Math.max(0, Math.min(100, progress));
		setVisibility(mProgress >= 100 ? GONE : VISIBLE);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bar width is the view width times progress/100. Example: 720 px at 40 draws 288 px.
		canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
	}
}
