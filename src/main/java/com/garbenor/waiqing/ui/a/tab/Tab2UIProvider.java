/*
 * Lays out tabs either at equal widths or at content width with 14 dp margins on each side, and
 * can add a divider and a text color. It also installs a 3 dp line indicator on both rows,
 * animated by TabLineIndicatorAnimator, and supplies that animator with line and tab widths.
 * onTabInited must run before onTabChanged, getLineWidth or getTabWidth, because it stores the
 * adapter and creates the animator.
 */
package com.garbenor.waiqing.ui.a.tab;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.utils.WUtils;

public class Tab2UIProvider implements SimpleTabAdapter.TabUIProvider,TabLineIndicatorAnimator.TabViewProvider{

	public Tab2UIProvider setIsMatchParent(boolean isMatchParent) {
		this.mIsMatchParent = isMatchParent;
		return this;
	}

	public Tab2UIProvider setIsAddVericalLine(boolean isAddVericalLine) {
		this.mIsAddVericalLine = isAddVericalLine;
		return this;
	}

	public Tab2UIProvider setTabTextColor(ColorStateList tabTextColor) {
		this.mTabTextColor = tabTextColor;
		return this;
	}

	private boolean mIsMatchParent,mIsAddVericalLine;
	private ColorStateList mTabTextColor;
	
	@Override
	public void addTab(SimpleTabAdapter tabAdapter, String id, String name) {
		// In equal-width mode the tabs share the width by weight. Otherwise they wrap their
		// content with 14 dp margins on each side, which is why getTabWidth adds 28 dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		if(mIsMatchParent){
			params.weight = 1;
			params.width = 0;
		}else{
			params.leftMargin = params.rightMargin = WUtils.dipToPixel(14);
		}
		tabAdapter.addTabView(id, name, R.layout.common_tab2_textview, params);
		TextView tv = null,sticky = null;
		if(mIsAddVericalLine){
			// The tab just added is at the last index; the cast needs common_tab2_textview's root
			// to be a TextView.
			tv  = (TextView) tabAdapter.getTabView(tabAdapter.getTabCount() - 1);
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gen_popout_line, 0, 0, 0);
			sticky  = (TextView) tabAdapter.getStickyTabView(tabAdapter.getTabCount() - 1);
			sticky.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gen_popout_line, 0, 0, 0);
		}
		if(mTabTextColor != null){
			// Views already fetched for the divider are reused; otherwise the last tab's views are
			// looked up.
			tv = tv != null ? tv : (TextView) tabAdapter.getTabView(tabAdapter.getTabCount() - 1);
			sticky = sticky != null ? sticky : (TextView) tabAdapter.getStickyTabView(tabAdapter.getTabCount() - 1);
			tv.setTextColor(mTabTextColor);
			sticky.setTextColor(mTabTextColor);
		}
	}

	private SimpleTabAdapter	mTabAdapter;
	private TabLineIndicatorAnimator	mTabLineAnimatorHelper;
	
	@Override
	public void onTabInited(SimpleTabAdapter tabAdapter) {
		mTabAdapter = tabAdapter;
		mTabLineAnimatorHelper = new TabLineIndicatorAnimator(this);
		int height = WUtils.dipToPixel(3);
		ImageView normal = (ImageView) tabAdapter.getIndicatorView();
		normal.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageView sticky = (ImageView) tabAdapter.getStickyIndicatorView();
		sticky.setScaleType(ImageView.ScaleType.FIT_XY);
		WUtils.setViewLayoutParamsHeight(normal, height);
		WUtils.setViewLayoutParamsHeight(sticky, height);
		
		// One drawable with square bounds is shared by both indicator images, and FIT_XY stretches
		// it across each view.
		ColorDrawable drawable = new ColorDrawable(0xffdf4a29);
		drawable.setBounds(0, 0, height, height);
		normal.setImageDrawable(drawable);
		sticky.setImageDrawable(drawable);
		
		mTabLineAnimatorHelper.addAnimatorView(normal)
							.addAnimatorView(sticky);
	}

	@Override
	public void onTabChanged(SimpleTabAdapter tabAdapter) {
		mTabLineAnimatorHelper.startAnimation(tabAdapter.getCurrentTab());
	}

	@Override
	public void setText(View view, String text) {
		((TextView)view).setText(text);
	}

	@Override
	public int getLineWidth(int index) {
		View view = mTabAdapter.getTabView(index);
		// Before layout the measured width is 0. Equal-width mode then estimates screen width /
		// tab count (1080 / 4 = 270 px); content mode measures the view unconstrained to get its
		// natural width.
		if(view.getMeasuredWidth() == 0){
			if(mIsMatchParent){
				return XApplication.getScreenWidth() / mTabAdapter.getTabCount();
			}else{
				view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			}
		}
		return view.getMeasuredWidth();
	}

	@Override
	public int getTabWidth(int index) {
		// In content mode a tab spans its line plus both 14 dp margins, so a 100 px label gives
		// 100 px plus 28 dp.
		return mIsMatchParent ? getLineWidth(index) : getLineWidth(index) + WUtils.dipToPixel(28);
	}

}
