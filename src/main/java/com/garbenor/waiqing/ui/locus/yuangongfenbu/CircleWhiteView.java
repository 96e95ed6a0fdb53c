/*
 * Animates a filled circle, white unless setColor changes it, as a repeating ripple in which the
 * view grows from its centre while fading out. onMeasure records the measured width as the full
 * size and calls start. On first use start builds one shared ValueAnimator, then cancels any
 * running pass and posts this Runnable after the configured delay, and run starts the animator.
 * Nothing animates until a measure pass gives a non-zero width, and each later measure pass
 * restarts the cycle.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class CircleWhiteView extends View implements Runnable{

	public CircleWhiteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleWhiteView(Context context) {
		super(context);
		init();
	}

	private ValueAnimator animator;
	private Paint mPaint;
	private int maxsize = 0;
	private int startdelay = 0;
	
	private void init(){
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width alone sets the size: the pivots use half of it on both axes, and onDraw uses the
		// width as the diameter.
		maxsize = MeasureSpec.getSize(widthMeasureSpec);
		ViewHelper.setPivotX(this, maxsize / 2);
		ViewHelper.setPivotY(this, maxsize / 2);
		start();
		// Stays hidden until the first animation frame sets alpha, so no full-size circle shows
		// while the start is delayed.
		ViewHelper.setAlpha(this, 0);
	}

	@Override
	public void run() {
		if(animator != null){
			// Clears the 1600 ms delay set on repeat so that a posted start begins at once, since
			// the posted delay already covers the wait.
			animator.setStartDelay(0);
			animator.start();
		}
	}
	
	public void setColor(int color){
		mPaint.setColor(color);
		invalidate();
	}
	
	/**
	 * Stores the delay in milliseconds before the first pass; if the view is not measured yet,
	 * start returns early and the next onMeasure uses this stored delay.
	 */
	public void startDelay(int circleTime){
		startdelay = circleTime;
		start();
	}
	
	public void start(){
		if(maxsize == 0){
			return;
		}
		if(animator == null){
			animator = ValueAnimator.ofFloat(0, maxsize);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Normalizes to 0..1. With maxsize 200 and an animated value of 50, scale is
					// 0.25 and alpha is 1 - 0.5 = 0.5; at the halfway point the alpha formula
					// reaches 0.
					float value = (Float)animation.getAnimatedValue() / maxsize;
					ViewHelper.setScaleX(CircleWhiteView.this, value);
					ViewHelper.setScaleY(CircleWhiteView.this, value);
					ViewHelper.setAlpha(CircleWhiteView.this, 1 - value * 2);
				}
			});
			
			animator.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {
					animator.setStartDelay(2100 - 500);
				}
				
				@Override
				public void onAnimationEnd(Animator arg0) {
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			
			// A count of -1 repeats the linear 3500 ms pass forever until stop cancels it.
			animator.setRepeatCount(-1);
			animator.setDuration(3500);
			animator.setInterpolator(new LinearInterpolator());
		}
		// Cancelling first means that repeated start calls restart the cycle instead of stacking
		// posted runs.
		stop();
		postDelayed(this, startdelay);
	}
	
	public void stop(){
		if(animator != null){
			animator.cancel();
		}
		removeCallbacks(this);
		ViewHelper.setAlpha(this, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(getWidth()/2, getHeight() / 2, getWidth() / 2, mPaint);
	}
}
