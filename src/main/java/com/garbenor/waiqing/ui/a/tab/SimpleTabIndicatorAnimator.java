/*
 * Wraps XTabIndicatorAnimation behind TabIndicatorAnimator, forwarding each startAnimation index
 * to onTabChanged with the step width fixed at construction.
 */
package com.garbenor.waiqing.ui.a.tab;

import android.view.View;

import com.garbenor.common.XTabIndicatorAnimation;

public class SimpleTabIndicatorAnimator implements TabIndicatorAnimator{

	private XTabIndicatorAnimation	mTabAnimation;
	
	public SimpleTabIndicatorAnimator(View view,int width){
		mTabAnimation = new XTabIndicatorAnimation(view, width);
	}
	
	@Override
	public void startAnimation(int index) {
		mTabAnimation.onTabChanged(index);
	}

}
