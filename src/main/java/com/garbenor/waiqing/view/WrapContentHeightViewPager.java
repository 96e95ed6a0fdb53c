package com.garbenor.waiqing.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewPager whose height follows its content: the tallest page by default, the given page after
 * resetHeight.
 */
public class WrapContentHeightViewPager extends ViewPager{
	
	private SparseArray<View> mPositionViews = new SparseArray<View>();
	
	/**
	 * -1 means no page is chosen, and the tallest child decides the height.
	 */
	private int mHeightPosition = -1;

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The adapter tells which view shows the page at a position, so the height can follow a page.
	 */
	public void setViewForPosition(View view,int position){
		// The view is held until another one is put at the same position.
		mPositionViews.put(position, view);
	}
	
	/**
	 * From now on the pager is as high as the page at the position (set by setViewForPosition);
	 * takes effect at the next layout.
	 */
	public void resetHeight(int position){
		mHeightPosition = position;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		// A position with no registered view also falls back to the tallest child. With no
		// children, the height is 0.
		View positionView = mHeightPosition < 0 ? null : mPositionViews.get(mHeightPosition);
		if(positionView != null){
			// An UNSPECIFIED height lets the page report its full natural height, whatever the
			// pager's current size.
			positionView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = positionView.getMeasuredHeight();
		}else{
			for(int index = 0;index < getChildCount();++index){
				View child = getChildAt(index);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
		}
		// The children are then laid out with this exact height. For example, children 120 and 300
		// high give a 300-high pager.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
