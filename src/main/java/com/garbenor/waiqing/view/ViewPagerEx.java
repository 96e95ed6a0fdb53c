package com.garbenor.waiqing.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; with useDisallowInterceptTouch true (the default)
 * it asks the parent not to intercept touches while dragging.
 */
public class ViewPagerEx extends ViewPager{

	private boolean mCanScroll = true;
	private boolean mUseDisallowInterceptTouch = true;

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean can){
		mCanScroll = can;
	}

	public void setUseDisallowInterceptTouch(boolean use){
		mUseDisallowInterceptTouch = use;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With swiping off, the pager neither intercepts nor handles touches, so they reach the
		// pages and the parent as usual.
		if(!mCanScroll){
			return false;
		}
		boolean intercept = super.onInterceptTouchEvent(ev);
		// The parent is only asked once the pager has taken the drag, so an outer scroll view or
		// pager cannot steal it mid-swipe.
		if(intercept && mUseDisallowInterceptTouch && getParent() != null){
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!mCanScroll){
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
