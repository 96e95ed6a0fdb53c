/*
 * Supplies widths for a tab line indicator, where every tab has the same fixed width and the line
 * under a tab matches the width of that tab's title text.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.view.View;
import android.widget.TextView;

import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;
import com.garbenor.waiqing.ui.a.tab.TabLineIndicatorAnimator;

public class LocusTabLineAnimatorViewProvider implements TabLineIndicatorAnimator.TabViewProvider{

	private TitleTabViewPagerActivityGroup mActivity;
	private int mTabWidth;
	
	public LocusTabLineAnimatorViewProvider(
			TitleTabViewPagerActivityGroup mActivity, int mTabWidth) {
		super();
		this.mActivity = mActivity;
		this.mTabWidth = mTabWidth;
	}

	@Override
	public int getTabWidth(int position) {
		return mTabWidth;
	}

	@Override
	public int getLineWidth(int postion) {
		// A title that has not been laid out yet reports width 0, so it is measured with
		// unspecified bounds to get its natural text width.
		TextView tv = mActivity.getTitleTextViewByIndex(postion);
		if(tv.getMeasuredWidth() == 0){
			tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}
		return tv.getMeasuredWidth();
	}

}
