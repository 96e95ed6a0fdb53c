/*
 * Draws a row of white rounded bars on a solid background, with heights that jitter randomly in
 * proportion to the last volume set. onSizeChanged fixes the bar width and vertical centre,
 * setCurrentVolume stores the level and schedules a redraw, and onDraw rebuilds every bar from
 * those fields on each pass.
 */
package com.garbenor.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garbenor.utils.WebUtils;

import java.util.ArrayList;

public class VoiceSurfaceView extends View{
	private int rectSize = 50;

	public VoiceSurfaceView(Context context, AttributeSet ats, int defStyle) {
		super(context, ats, defStyle);
		initPaint(context);
	}

	public VoiceSurfaceView(Context context, AttributeSet ats) {
		super(context, ats);
		initPaint(context);
	}

	public VoiceSurfaceView(Context context) {
		super(context);
		initPaint(context);
	}
	protected Paint mPaint;

	protected void initPaint(Context context) {
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
		// The gap between bars is set here because onSizeChanged reads it to compute the bar
		// width.
		offset = WebUtils.dp(4);
	}
	
	private int currentVolume;
	private float height;
	private float width;
	private float offset;
	   @SuppressLint("DrawAllocation")
	   @Override
	   protected void onDraw(Canvas canvas) {
		   canvas.drawColor(Color.parseColor("#ff818ca0"));
		   ArrayList<RectF> rects = new ArrayList<RectF>();
		   for (int i = 0; i < rectSize; i++) {
			   double rc = currentVolume*Math.random();
			   // bars in the middle swing twice as far
			   if(i>=12&&i<=38){
				   rc *= 2;
			   }
			   // Each bar is centred on baseheight and extends dp(4) plus its random amount above
			   // and below, so at volume 0 every bar has the same fixed height.
			   RectF rect = new RectF(i*(width+offset), baseheight-(WebUtils.dp(4)+(float)rc), i*(width+offset)+width, baseheight+(WebUtils.dp(4)+(float)rc));
			   rects.add(rect); 
		   }
		   for (RectF rectF : rects) {
				canvas.drawRoundRect(rectF, 5, 5, mPaint);
			}
	}

	private float baseheight;
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		baseheight = (float) (this.getMeasuredHeight()/2);
		// The 50 bars and their 49 gaps fill the measured width; for example, 500px with an 8px
		// gap gives (500-392)/50 = 2.16px per bar.
		width = (this.getMeasuredWidth()-offset*(rectSize-1))/rectSize;
	}
	
	public void setCurrentVolume(int volume){
		this.currentVolume = volume;
		   // The redraw is delayed by 300 ms instead of happening immediately.
		   postInvalidateDelayed(300);
	}

}
