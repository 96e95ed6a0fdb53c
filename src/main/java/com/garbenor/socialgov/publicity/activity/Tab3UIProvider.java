/*
 * Builds the tab views and the moving underline for a SimpleTabAdapter. The setters configure how
 * addTab lays out each tab and its sticky copy. onTabInited creates the underline animator, which
 * calls back into getLineWidth and getTabWidth. onTabChanged drives that animation, so onTabInited
 * must run before any tab change.
 */
package com.garbenor.socialgov.publicity.activity;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.a.tab.SimpleTabAdapter;
import com.garbenor.waiqing.ui.a.tab.TabLineIndicatorAnimator;
import com.garbenor.waiqing.utils.WUtils;

public class Tab3UIProvider implements SimpleTabAdapter.TabUIProvider,TabLineIndicatorAnimator.TabViewProvider{
	
	private BaseActivity mBaseActivity;
	private boolean mIsMatchParent;
	private boolean mIsAddVericalLine;
	private ColorStateList mTabTextColor;
	
	private TabLineIndicatorAnimator mTabLineAnimatorHelper;
	private SimpleTabAdapter mTabAdapter;
	
	/**
	 * Setters return this for chaining and must be called before tabs are added, since addTab
	 * reads the flags.
	 */
	public Tab3UIProvider setIsMatchParent(boolean is) {
		mIsMatchParent = is;
		return this;
	}
	
	public Tab3UIProvider setIsAddVericalLine(boolean is) {
		mIsAddVericalLine = is;
		return this;
	}
	
	public Tab3UIProvider setTabTextColor(ColorStateList color) {
		mTabTextColor = color;
		return this;
	}
	
	@Override
	public void addTab(SimpleTabAdapter adapter, String title, String tag) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Equal-width tabs: weight 1 with zero width shares the row evenly. Otherwise each tab
		// wraps its text with 5dp on each side.
		if(mIsMatchParent){
			lp.weight = 1;
			lp.width = 0;
		}else{
			lp.leftMargin = lp.rightMargin = WUtils.dipToPixel(5);
		}
		adapter.addTabView(title, tag, R.layout.common_tab3_textview, lp);
		TextView tvt = null,tv3 = null;
		if(mIsAddVericalLine){
			// The tab just added is the last one, and its sticky copy gets the same divider
			// drawable on its left.
			tvt = (TextView) adapter.getTabView(adapter.getTabCount() -1);
			tvt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gen_popout_line, 0, 0, 0);
			tv3 = (TextView) adapter.getStickyTabView(adapter.getTabCount() -1);
			tv3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gen_popout_line, 0, 0, 0);
		}
		if(mTabTextColor != null){
			// Reuses the views already fetched for the divider and looks them up only if that step
			// was skipped.
			if(tvt == null){
				tvt = (TextView) adapter.getTabView(adapter.getTabCount() -1);
				tv3 = (TextView) adapter.getStickyTabView(adapter.getTabCount() -1);
			}
			tvt.setTextColor(mTabTextColor);
			tv3.setTextColor(mTabTextColor);
		}
	}

	@Override
	public void onTabInited(SimpleTabAdapter adapter) {
		mTabAdapter = adapter;
		mTabLineAnimatorHelper = new TabLineIndicatorAnimator(this);
		int height = WUtils.dipToPixel(3);
		// Both indicators share one solid color drawable 3dp high. FIT_XY stretches it to whatever
		// width the animator gives the view.
		final ImageView ivIndicator = (ImageView) adapter.getIndicatorView();
		ivIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
		final ImageView ivIndicator2 = (ImageView) adapter.getStickyIndicatorView();
		ivIndicator2.setScaleType(ImageView.ScaleType.FIT_XY);
		WUtils.setViewLayoutParamsHeight(ivIndicator, height);
		WUtils.setViewLayoutParamsHeight(ivIndicator2, height);
		ColorDrawable cd2 = new ColorDrawable(0xffdf4a29);
		cd2.setBounds(0, 0, height, height);
		ivIndicator.setImageDrawable(cd2);
		ivIndicator2.setImageDrawable(cd2);
		mTabLineAnimatorHelper.addAnimatorView(ivIndicator).addAnimatorView(ivIndicator2);
	}

	@Override
	public void onTabChanged(SimpleTabAdapter adapter) {
		mTabLineAnimatorHelper.startAnimation(adapter.getCurrentTab());
	}

	@Override
	public void setText(View view, String text) {
		((TextView)view).setText(text);
	}

	@Override
	public int getLineWidth(int pos) {
		View v = mTabAdapter.getTabView(pos);
		// Before layout the width is still 0. Equal-width tabs use the container width divided by
		// the tab count, for example 1080 / 4 = 270 px. Wrapped tabs are measured with no limit to
		// get their text width.
		if(v.getMeasuredWidth() == 0){
			if(mIsMatchParent){
				return mTabAdapter.getConvertView().getWidth() / mTabAdapter.getTabCount();
			}else{
				v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			}
		}
		return v.getMeasuredWidth();
	}

	@Override
	public int getTabWidth(int pos) {
		if(mIsMatchParent){
			return getLineWidth(pos);
		}else{
			// The 10dp matches the two 5dp margins set in addTab. A 120px label at 2x density
			// gives 120 + 20 = 140.
			int extraPadding = WUtils.dipToPixel(10);
			return getLineWidth(pos) + extraPadding;
		}
	}

}
