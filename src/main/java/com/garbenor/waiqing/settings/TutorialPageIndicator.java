/*
 * Draws a horizontal row of page dots, one per page. The dot at the current index is a filled
 * circle in the select color, and every other dot is a stroked ring in the normal color.
 * setPageCount triggers a new layout because onMeasure derives the wrap-content size from the
 * count, dot size and spacing, while setPageCurrent only redraws. Sizes are dip values converted
 * to pixels once in init, so both constructors call it before any measure or draw.
 */
package com.garbenor.waiqing.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.utils.SystemUtils;

public class TutorialPageIndicator extends View{

	private int mPageCount;
	/**
	 * Set to -1 in init, so no dot is filled until setPageCurrent is called.
	 */
	private int mPageCurrent;
	
	private int mColorSelect = 0xffc7ff9a;
	private int mColorNormal = 0xff172b04;
	
	private Rect mRectTemp = new Rect();
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A separate paint keeps the ring's stroke style from affecting the filled dot drawn with
	 * mPaint.
	 */
	private Paint mPaintRing = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int mIndicatorSpacing;
	private int mIndicatorSize;
	/**
	 * Radius of each dot, and the offset from a dot's left and top edges to its centre; with a 6
	 * px size this is 3.0.
	 */
	private float mIndicatorSizeBy2;
	
	public TutorialPageIndicator(Context context) {
		super(context);
		init();
	}

	public TutorialPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		mPageCurrent = -1;
		
		mIndicatorSpacing = SystemUtils.dipToPixel(getContext(), 10);
		mIndicatorSize = SystemUtils.dipToPixel(getContext(), 6);
		mIndicatorSizeBy2 = mIndicatorSize / 2f;
		
		mPaintRing.setStrokeWidth(SystemUtils.dipToPixel(getContext(), 1));
		mPaintRing.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		
		// Dot i starts (size + spacing) * i pixels along, so with 6 px dots and 10 px spacing dot
		// 2 starts at 32. Only the rectangle's left and top feed the circle centre.
		for (int i = 0;i < mPageCount; ++i){
			if(i == 0){
				mRectTemp.set(getPaddingLeft() + (mIndicatorSize + mIndicatorSpacing)*i, 
						getPaddingTop(), 0, height);
				mRectTemp.right = mRectTemp.left + mIndicatorSize;
			}else{
				mRectTemp.set((mIndicatorSize + mIndicatorSpacing)*i, getPaddingTop(), 0, height);
				mRectTemp.right = mRectTemp.left + mIndicatorSize;
			}
			
			if(i == mPageCurrent){
				mPaint.setColor(mColorSelect);
				canvas.drawCircle(mRectTemp.left + mIndicatorSizeBy2, mRectTemp.top + mIndicatorSizeBy2, 
						mIndicatorSizeBy2, mPaint);
			}else{
				mPaintRing.setColor(mColorNormal);
				canvas.drawCircle(mRectTemp.left + mIndicatorSizeBy2, mRectTemp.top + mIndicatorSizeBy2, 
						mIndicatorSizeBy2, mPaintRing);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;

		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		
		if(layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
				|| MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED){
			// The wrap-content width fits every dot plus the gaps between them: three 6 px dots
			// with 10 px spacing give 18 + 20 = 38 px before padding.
			width = (mIndicatorSize)*mPageCount + (mPageCount - 1)*mIndicatorSpacing 
					+ getPaddingLeft() + getPaddingRight();
		}else{
			// Other modes take the base View measurement, which is where getMeasuredWidth reads
			// from.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			width = getMeasuredWidth();
		}
		
		if(layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
				|| MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED){
			// The height fits a single dot plus vertical padding.
			height = (mIndicatorSize) + getPaddingTop() + getPaddingBottom();
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			height = getMeasuredHeight();
		}
		
		setMeasuredDimension(width, height);
	}
	
	/**
	 * The color setters and setIndicatorSpacing neither invalidate nor request layout, so a change
	 * shows only on the next draw or measure.
	 */
	public void setSelectColor(int color){
		mColorSelect = color;
	}
	
	public void setNormalColor(int normalColor) {
		mColorNormal = normalColor;
	}
	
	public void setPageCount(int count){
		mPageCount = count;
		requestLayout();
	}
	
	public void setPageCurrent(int current){
		mPageCurrent = current;
		invalidate();
	}
	
	public void setIndicatorSpacing(int spacing){
		mIndicatorSpacing = spacing;
	}
	
	
	public int getPageCount() {
		return mPageCount;
	}
}
