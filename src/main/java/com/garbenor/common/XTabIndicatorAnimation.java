package com.garbenor.common;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Slides a tab indicator under the selected tab of a row of tabs of equal width.
 */
public class XTabIndicatorAnimation {
	
	private View mIndicator;
	private int mTabWidth;
	private ObjectAnimator mAnimator;
	
	public XTabIndicatorAnimation(View indicator,int tabWidth){
		mIndicator = indicator;
		mTabWidth = tabWidth;
	}
	
	public void onTabChanged(int index){
		if(mAnimator != null){
			// Cancelling first keeps two animations from fighting.
			mAnimator.cancel();
		}
		mAnimator = ObjectAnimator.ofFloat(mIndicator, "translationX", 
				ViewHelper.getTranslationX(mIndicator), index * mTabWidth);
		mAnimator.setDuration(200);
		mAnimator.start();
	}
}
