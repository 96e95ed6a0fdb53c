/*
 * Draws a horizontal bar: a rounded track, a rounded fill whose width follows progress over max,
 * and an optional picker bitmap at the fill's end. Progress is kept both as an integer and as a
 * pixel offset. setProgress and onSizeChanged turn the integer into the offset, while touch input
 * in seekable mode sets the offset directly and turns it back into an integer. Changes are
 * reported through a single listener, with fromUser separating code changes from touch. The fill
 * can use a plain colour or a gradient that starts from a translucent copy of that colour.
 */
package com.garbenor.tlib.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XProgressBar extends View{

	private Paint mPaint;
	private Path mPath;
	
	/**
	 * Stays 0 until setMax is called; while it is 0, setProgress does nothing.
	 */
	private int mMax;
	
	/**
	 * Pixel width of the fill, measured from the inner left edge; onDraw uses it to place both the
	 * fill and the picker.
	 */
	private float mOffsetX;
	private boolean mIsSeekable;
	private boolean mIsOnTouch;
	/**
	 * Inset in pixels between the track and the fill.
	 */
	private int mBorder;
	
	private int mProgressColor;
	private int mProgressBgColor;
	private Bitmap mPickerBmp;
	
	private Bitmap mTouchPickerBmp;
	
	/**
	 * The progress colour with its alpha replaced by mProgressGradientColorAlpha; it is rebuilt
	 * whenever the colour or that alpha changes.
	 */
	private int mProgressGradientColor;
	private int mProgressGradientColorAlpha;	//0-255
	private boolean mIsGradientProgress;
	
	private OnProgressBarChangeListenr mListener;
	private int mProgress;

	public XProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public XProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XProgressBar(Context context) {
		super(context);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public XProgressBar(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	private void init(Context context){
		mProgressColor = 0xFF45B1FF;
		mProgressBgColor = 0xFFAAAAAA;
		mProgressGradientColorAlpha = 68;
		
		// With the default alpha 68 and colour 0xFF45B1FF this gives 0x4445B1FF, a faint version
		// of the same blue.
		mProgressGradientColor = Color.argb(mProgressGradientColorAlpha, Color.red(mProgressColor), Color.green(mProgressColor), Color.blue(mProgressColor));
		
		mPath = new Path();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}
	
	public void setMax(int max){
		mMax = max;
	}
	
	public int getMax(){
		return mMax;
	}
	
	public void setProgress(int progress){
		// With no max set, the call is dropped entirely and the value is not kept for later.
		if(mMax == 0){
			return;
		}
		// Values above max are clamped to max; values below zero are stored as given.
		if(progress > mMax){
			mProgress = mMax;
		}else{
			mProgress = progress;
		}
		// The fill width is computed from the current width, so a call made before layout (width
		// 0) gives an offset of 0 until onSizeChanged recomputes it. E.g. max 100, progress 25, inner
		// width 200 px gives 50 px.
		mOffsetX = ((float)mProgress / (float)mMax) * (float)(getWidth() - getPaddingLeft() - getPaddingRight());
		invalidate();
		if(mListener != null){
			mListener.onProgressChanged(this, mProgress, false);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(mMax != 0){
			// Keeps the fill width in step with the new size; e.g. progress 25 of 100 moves the
			// offset from 50 to 100 when the inner width grows from 200 px to 400 px.
			mOffsetX = ((float)mProgress / (float)mMax) * (float)(w - getPaddingLeft() - getPaddingRight());
		}
	}
	
	public void setBorder(int border){
		mBorder = border;
		invalidate();
	}
	
	public void setSeekable(boolean seekable){
		mIsSeekable = seekable;
	}
	
	public void setProgressColor(int color){
		mProgressColor = color;
		// The gradient start colour is derived again so it takes the new hue with the same alpha;
		// the change shows on the next redraw.
		mProgressGradientColor = Color.argb(mProgressGradientColorAlpha, Color.red(mProgressColor), Color.green(mProgressColor), Color.blue(mProgressColor));
	}
	
	public void setProgressBgColor(int color){
		mProgressBgColor = color;
	}
	
	public void setPickerBitmap(Bitmap bmp){
		mPickerBmp = bmp;
	}
	
	public void setTouchPickerBitmap(Bitmap bmp){
		mTouchPickerBmp = bmp;
	}
	
	public void setProgressGradientAlpha(int alpha){
		mProgressGradientColorAlpha = alpha;
		mProgressGradientColor = Color.argb(mProgressGradientColorAlpha, Color.red(mProgressColor), Color.green(mProgressColor), Color.blue(mProgressColor));
	}
	
	public void setIsGradientProgress(boolean isGradient){
		mIsGradientProgress = isGradient;
	}
	
	public void setOnProgressBarChangeListener(OnProgressBarChangeListenr l){
		mListener = l;
	}
	
	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// First pass: the background track fills the whole padded rectangle, with a corner radius
		// of half its height so the ends are round.
		mPath.reset();
		mPath.moveTo(getPaddingLeft(), getPaddingTop());
		mPath.lineTo(canvas.getWidth() - getPaddingRight(),getPaddingTop());
		mPath.lineTo(canvas.getWidth() - getPaddingRight(),canvas.getHeight()-getPaddingBottom());
		mPath.lineTo(getPaddingLeft(),canvas.getHeight()-getPaddingBottom());
        mPath.close();
        
        // Clears any gradient left from the previous frame's fill so the track is drawn in its
        // flat colour.
        mPaint.setShader(null);
        mPaint.setColor(mProgressBgColor);
        mPaint.setPathEffect(new CornerPathEffect((canvas.getHeight()-getPaddingTop()-getPaddingBottom())/2));
        canvas.drawPath(mPath, mPaint);
        
        // Second pass: the fill starts inside the track by mBorder and ends at the current offset.
        int left = getPaddingLeft() + mBorder;
        int top = getPaddingTop() + mBorder;
        int right = getPaddingBottom() + mBorder;
        mPath.reset();
		mPath.moveTo(left, top + mBorder);
		mPath.lineTo(left+mOffsetX,top);
		mPath.lineTo(left+mOffsetX,canvas.getHeight()-right);
		mPath.lineTo(left,canvas.getHeight()-right);
        mPath.close();
        
        // The radius shrinks by the border on both sides; e.g. height 4 with border 1 gives (4 -
        // 2) / 2 = 1.
        mPaint.setPathEffect(new CornerPathEffect((canvas.getHeight()-getPaddingTop()-getPaddingBottom()-mBorder*2)/2));
        mPaint.setColor(mProgressColor);
        
        if(mIsGradientProgress){
        	// The gradient runs from the faint colour at the view's top-left corner to the full
        	// colour at the fill's end.
        	Shader shader = new LinearGradient(0, 0, mOffsetX, canvas.getHeight(), mProgressGradientColor, mProgressColor, TileMode.CLAMP);
        	mPaint.setShader(shader);
        }
        
        canvas.drawPath(mPath, mPaint);
        if(mPickerBmp != null){
        	// While a finger is down, the touch picker is shown if it is set; no picker appears at
        	// all unless the plain picker is set.
        	if(mIsOnTouch && mTouchPickerBmp != null){
        		// The picker is centred horizontally on the fill's end and vertically on the
        		// view's middle.
        		float x = left+mOffsetX-mTouchPickerBmp.getWidth()/2;
        		float y = canvas.getHeight()/2-mTouchPickerBmp.getHeight()/2;
        		canvas.drawBitmap(mTouchPickerBmp, x, y, mPaint);
        	}else{
        		float x = left+mOffsetX-mPickerBmp.getWidth()/2;
        		float y = canvas.getHeight()/2-mPickerBmp.getHeight()/2;
        		canvas.drawBitmap(mPickerBmp, x, y, mPaint);
        	}
        }
	}
	
	/**
	 * Called on finger release so click handling still runs while this view consumes the touch
	 * stream.
	 */
	public boolean performClick(){
		return super.performClick();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When not seekable, touches get the default View handling and progress stays unchanged.
		if(!mIsSeekable){
			return super.onTouchEvent(event);
		}
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			mIsOnTouch = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Down and move break out of the switch to update the position below; up and cancel
			// only clear the touch state and return.
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsOnTouch = false;
			performClick();
			// falls through
		default:
			return super.onTouchEvent(event);
		}
		mOffsetX = event.getX() - getPaddingLeft() + mBorder;
		// Usable width; e.g. width 220 with 10 px padding on each side and border 0 gives 200 px.
		float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight() - mBorder*2;
		// Only the right end is limited here.
		if(mOffsetX > maxWidth){
			mOffsetX = maxWidth;
		}
		invalidate();
		if(mListener != null){
			// The integer progress is recomputed only when a listener is set, and the cast
			// truncates; e.g. offset 50 of 200 px with max 100 gives 25.
			mProgress = (int) (mOffsetX/maxWidth*mMax);
			mListener.onProgressChanged(this, mProgress, true);
		}
		return true;
	}
	
	public interface OnProgressBarChangeListenr{
		
		/**
		 * 返回当前进度
		 * @param bar
		 * @param progress
		 * @param fromUser
		 */
		public void onProgressChanged(XProgressBar bar,int progress,boolean fromUser);
	}
}
