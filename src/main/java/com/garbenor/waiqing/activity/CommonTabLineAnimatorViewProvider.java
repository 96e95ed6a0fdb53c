/*
 * Supplies tab sizes to a line-indicator animator. Every tab reports the fixed width given at
 * construction, while the line spans the screen width split evenly over the activity's current
 * page count.
 */
package com.garbenor.waiqing.activity;

import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.a.tab.TabLineIndicatorAnimator;

public class CommonTabLineAnimatorViewProvider implements TabLineIndicatorAnimator.TabViewProvider{
	
	private CommonTabViewPagerActivityGroup mActivity;
	
	private int mTabWidth;
	
	public CommonTabLineAnimatorViewProvider(CommonTabViewPagerActivityGroup activity,int tabWidth){
		mActivity = activity;
		mTabWidth = tabWidth;
	}

	@Override
	public int getTabWidth(int pos) {
		return mTabWidth;
	}

	@Override
	public int getLineWidth(int pos) {
		int pagecount = mActivity.getPageCount();
		// A page count of zero is treated as one so the division cannot fail. For example, 1080 px
		// over 3 pages gives 360 px.
		pagecount = pagecount == 0 ? 1 : pagecount;
		return WQApplication.getScreenWidth() / pagecount;
	}

}
