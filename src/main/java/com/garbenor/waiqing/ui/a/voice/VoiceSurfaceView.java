/*
 * Draws 50 white rounded bars centred on the view's vertical midline, over a fixed background
 * colour. Each redraw gives every bar a new random height scaled by the last volume.
 * setCurrentVolume stores the volume and schedules a redraw 300 ms later. onSizeChanged must run
 * before drawing so that the bar width and midline are set.
 */
package com.garbenor.waiqing.ui.a.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garbenor.waiqing.utils.WUtils;

public class VoiceSurfaceView extends View{

	private float width;  
    private float height;  
    private int currentVolume;  
    /**
     * Bar count; onSizeChanged derives the bar width from it, and onDraw loops over it.
     */
    private int rectSize = 50;  
    private float offset;
    private float baseheight;  
    protected Paint mPaint;  
      
    public VoiceSurfaceView(Context context,AttributeSet attrs, int defStyle) {  
        super(context,attrs,defStyle);  
        init(context);  
    }  
  
    public VoiceSurfaceView(Context context,AttributeSet attrs) {  
        super(context,attrs);  
        init(context);  
    }  
      
    public VoiceSurfaceView(Context context) {  
        super(context);  
        init(context);  
    }  
      
    protected void init(Context context){  
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        offset = WUtils.dipToPixel(4);
    }  
      
    public void setCurrentVolume(int currentVolume){  
        this.currentVolume = currentVolume;  
        postInvalidateDelayed(300);  
    }  

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {  
        super.onSizeChanged(w, h, oldw, oldh);  
        baseheight = (float) (this.getMeasuredHeight()/2);
        // There are 50 bars with 49 gaps of offset between them. For example, a width of 1000px
        // with an 8px offset gives (1000-392)/50 = 12.16px per bar.
        width = (this.getMeasuredWidth()-offset*(rectSize-1))/rectSize;
    }  
  
    @SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) { 
    	canvas.drawColor(Color.parseColor("#ff818ca0"));
    	for(int i=0;i<rectSize;i++){
    		int thickness = WUtils.dipToPixel(4);
    		double test;
    		// The middle 27 bars, indices 12 to 38, get up to twice the random amplitude of the
    		// outer ones.
    		if(i >= 12 && i <= 38){
    			test = currentVolume*Math.random()*2;
    		}else{
    			test = currentVolume*Math.random();
    		}
    		// This is a half-height, so each bar spans baseheight minus it to baseheight plus it.
    		// The 4dp thickness keeps bars visible at volume 0.
    		float height = (float) (thickness+test);
    		RectF oval3 = new RectF(i * (width+offset), baseheight - height, i * (offset+width) + width,
    		        baseheight + height);// 设置个新的长方形
    		canvas.drawRoundRect(oval3, 5, 5, mPaint);//第二个参数是x半径，第三个参数是y半径
    	}
    }  
}
