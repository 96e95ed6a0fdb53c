/*
 * A SeekBar laid out and driven vertically: it swaps width and height when sizing and measuring,
 * rotates the canvas before drawing, and maps touch Y to progress itself, with the top as maximum.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar{


	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VerticalSeekBar(Context context) {
		super(context);
	}
	
	/*处理进度改变的监听*/
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Swaps the dimensions so the base class lays out its track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Swaps the measured size back, so the view itself is tall while the base class measured
		// it as wide.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	@Override
	protected void onDraw(Canvas c) {
		/*将seekbar旋转-90度*/
		c.rotate(-90);
		/*旋转后，调整位置*/
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}
	
	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
		super.setOnSeekBarChangeListener(onSeekBarChangeListener);
		mOnSeekBarChangeListener = onSeekBarChangeListener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!isEnabled()){
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Falls through into the move and up handling, so the initial press also sets
			// progress.
			mOnSeekBarChangeListener.onStartTrackingTouch(this);
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Y is inverted: with max 100 and height 200, a touch at y=50 gives 100 - 25 = 75, the
			// top edge gives 100 and the bottom edge 0.
			float yy = getMax()-(int)(getMax()*event.getY()/getHeight());
			setProgress((int)yy);
			if(event.getAction() == MotionEvent.ACTION_UP){
				mOnSeekBarChangeListener.onStopTrackingTouch(this);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}
	
	@Override
	public synchronized void  setProgress(int progress) {
		super.setProgress(progress);
		Log.i("Progress", getProgress() + "");
		// Re-invokes onSizeChanged with the current size after every change, so the swapped
		// dimensions are passed to the base class again.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
