/*
 * A horizontally scrolling strip that holds tab views in an inner LinearLayout and tracks the
 * selected index. Selecting an index marks only that child as selected and posts a runnable that
 * scrolls the strip so the tab is centred. The runnable is kept in a field so that a newer
 * selection can replace it, detaching cancels it and attaching posts it again.
 */
package com.garbenor.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class TabLayout extends HorizontalScrollView {
	
	private int mCurrentTab;
	private final LinearLayout mTabLayout;
	private Runnable mTabSelector;

	public TabLayout(Context context) {
		this(context, null);
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the inner row to at least the strip's width when the tabs are
		// narrower than the strip.
		setFillViewport(true);

		mTabLayout = new LinearLayout(context);
		mTabLayout.setClickable(true);
		mTabLayout.setFocusableInTouchMode(false);
		
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT; 
		addView(mTabLayout, lp);
	}
	
	public void setTabLayoutParamsGravity(int gravity){
		// The inner row carries FrameLayout params because HorizontalScrollView is a FrameLayout.
		FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams) mTabLayout.getLayoutParams();
		if(lp != null){
			lp.gravity = gravity;
			mTabLayout.setLayoutParams(lp);
		}
	}
	
	private void animateToTab(final int position){
		final View tabView = mTabLayout.getChildAt(position);
		// Only the latest selection scrolls, because any pending earlier scroll is cancelled
		// first.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// Centres the tab. For example, a tab at left 400 and 100 wide in a 300-wide strip
				// gives 400 - (300 - 100) / 2 = 300. Posting the runnable defers this until widths
				// are measured.
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTabSelector != null) {
			// Re-post the selector we saved
			post(mTabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		if(getParent() != null){
			// Keeps ancestor views from intercepting the gesture, so horizontal drags reach this
			// strip.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
    public boolean performClick() {
        return super.performClick();
    }

    public void addTabView(View child, LinearLayout.LayoutParams lp){
    	mTabLayout.addView(child, lp);
    }
    
    public void addTabView(View child,int index, LinearLayout.LayoutParams lp){
    	mTabLayout.addView(child,index,lp);
    }
    
    public void removeTabView(View child){
    	mTabLayout.removeView(child);
    }
    
    public void removeTabView(int index){
    	mTabLayout.removeViewAt(index);
    }
    
    public void removeAllTabView(){
    	mTabLayout.removeAllViews();
    }
    
    public View getTabView(int index){
    	return mTabLayout.getChildAt(index);
    }
    
	public void onTabSelected(int position) {
		// The index is stored even when no child exists at it; then no child is selected and no
		// scroll is posted.
		mCurrentTab = position;
		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
		    final View child = mTabLayout.getChildAt(i);
		    final boolean isSelected = (i == position);
		    child.setSelected(isSelected);
		    child.invalidate();
		    if (isSelected) {
		    	animateToTab(position);
		    }
		}
	}
	
	public int getCurrentTab(){
		return mCurrentTab;
	}
	
	public View getCurrentTabView(){
		return getTabView(getCurrentTab());
	}
	
	/**
	 * 设置TabLayout的padding属性
	 */
	public void setTabLayoutPadding(int left, int top, int right, int bottom){
		// The padding goes on the scroll view itself, not on the inner row.
		this.setPadding(left, top, right, bottom);
		invalidate();
	}
}
