/*
 * Places an underline indicator under a row of tabs. Its x offset is the sum of the widths of the
 * tabs before the chosen one plus a centering margin, and its width comes from the
 * TabViewProvider. The first startAnimation call places it at once; each later call animates from
 * the position and width that setIndicatorInfo last stored.
 */
package com.garbenor.waiqing.ui.a.tab;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class TabLineIndicatorAnimator implements TabIndicatorAnimator{
	
	private TabViewProvider mTabViewProvider;
	private List<View> mAnimatorViews = new ArrayList<View>();
	/**
	 * -1 means no tab has been shown yet, so the next startAnimation jumps to the target without
	 * animating.
	 */
	private int mLastTabIndex = -1;
	
	private float mCurX;
	private int mCurWidth;
	
	public TabLineIndicatorAnimator(TabViewProvider tabViewProvider) {
		mTabViewProvider = tabViewProvider;
	}

	public TabLineIndicatorAnimator addAnimatorView(View v){
		mAnimatorViews.add(v);
		return this;
	}
	
	@Override
	public void startAnimation(int tabIndex) {
		if(mLastTabIndex == -1){
			float startX = 0;
			for(int i = 0;i < tabIndex;++i){
				startX += mTabViewProvider.getTabWidth(i);
			}
			int width = mTabViewProvider.getLineWidth(tabIndex);
			// The centering margin uses integer division: a tab width of 101 with a line of 40
			// gives 30, not 30.5.
			setIndicatorInfo(startX + (mTabViewProvider.getTabWidth(tabIndex) - width) / 2, 
					mTabViewProvider.getLineWidth(tabIndex));
		}else{
			float oldX = mCurX;
			float startX = 0;
			for(int i = 0;i < tabIndex;++i){
				startX += mTabViewProvider.getTabWidth(i);
			}
			int endWidth = mTabViewProvider.getLineWidth(tabIndex);
			startX += (mTabViewProvider.getTabWidth(tabIndex) - endWidth) / 2;
			final int startWidth = mCurWidth;
			final int finalEndWidth = endWidth;
			
			// Starts from mCurX rather than the old tab's resting spot, so a switch made
			// mid-animation continues from where the line currently is.
			ValueAnimator va = ValueAnimator.ofFloat(oldX, startX);
			va.setDuration(200).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float curX = (Float) animation.getAnimatedValue();
					float a = WUtils.getValueAnimatorStartPercetage(animation);
					// Width moves linearly from the start width toward the end width as the
					// fraction a grows; start 80, end 40, a 0.5 gives 80 - 20 = 60.
					int curWidth = startWidth - (int) (a * (startWidth - finalEndWidth));
					setIndicatorInfo(curX, curWidth);
				}
			});
			va.start();
		}
		mLastTabIndex = tabIndex;
	}
	
	/**
	 * Stores the applied values so the next animation can start from them, then resizes and shifts
	 * every registered view.
	 */
	private void setIndicatorInfo(float x,int width){
		mCurX = x;
		mCurWidth = width;
		for(View v : mAnimatorViews){
			WUtils.setViewLayoutParamsWidth(v, width);
			ViewHelper.setTranslationX(v, x);
			v.requestLayout();
		}
	}
	
	public static interface TabViewProvider{
		public int getTabWidth(int index);
		public int getLineWidth(int index);
	}
}
