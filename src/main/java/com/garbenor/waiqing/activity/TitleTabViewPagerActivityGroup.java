/*
 * Adds a row of title tabs above the pager of an XViewPagerActivityGroup. Each tab intent added
 * through the base class also inflates an equal-width tab view, and its text view is indexed by
 * title. Clicking a tab selects its page; selecting a page moves the indicator, marks only that
 * tab selected and swaps in the indicator image for that tab. The indicator animator is built on
 * the first pre-draw that has more than one page, once the tab row has a measured width. Colors
 * and drawables come from the theme's TitleTab attributes, with built-in fallbacks.
 */
package com.garbenor.waiqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.tab.SimpleTabIndicatorAnimator;
import com.garbenor.waiqing.ui.a.tab.TabIndicatorAnimator;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.ViewPagerEx;

import java.util.HashMap;

public class TitleTabViewPagerActivityGroup extends XViewPagerActivityGroup implements ViewTreeObserver.OnPreDrawListener{
	
	protected FrameLayout mTabTitle;
	protected LinearLayout mTabWidget;
	protected ImageView mImageViewIndicator;
	protected View mViewBottomLine;
	
	private HashMap<String, TextView> mMapIdToTitleTextView = new HashMap<String, TextView>();
	private ColorStateList mTabTextColor;
	private int mTabIndicatorDefaultResId;
	private HashMap<String, Integer> mMapTabIdToIndicatorResId;
	private TabIndicatorAnimator mTabIndicatorAnimator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout tabTitle = (FrameLayout)findViewById(R.id.tab);
		if(isAddBackView()){
			WUtils.addBackView(getBaseScreen(), tabTitle);
		}
		mTabTitle = tabTitle;
		mTabWidget = (LinearLayout)findViewById(R.id.viewTab);
		// The listener stays registered for every frame, but onPreDraw only does work until an
		// indicator animator exists.
		mTabWidget.getViewTreeObserver().addOnPreDrawListener(this);
		
		TypedArray a = getTheme().obtainStyledAttributes(null, R.styleable.TitleTab, 0, 0);
		ColorStateList csl = a.getColorStateList(R.styleable.TitleTab_tabTextColor);
		mTabTextColor = csl != null ? csl : getResources().getColorStateList(R.color.selector_title_tab);
		Drawable d =  a.getDrawable(R.styleable.TitleTab_tabBg);
		// Tab text colors and background fall back to built-in resources when the theme leaves
		// them unset.
		onSetTitleBackground(d != null ? d : getResources().getDrawable(R.drawable.gen_subnav_bg));
		
		mImageViewIndicator = (ImageView)findViewById(R.id.ivIndicator);
		mTabIndicatorDefaultResId = a.getResourceId(R.styleable.TitleTab_tabIndicatorBg, R.drawable.gen_subnav_s);
		mImageViewIndicator.setImageResource(mTabIndicatorDefaultResId);
		// The indicator stays hidden until initViewPager knows there is more than one page.
		mImageViewIndicator.setVisibility(View.GONE);
		
		int resBottomLine = a.getResourceId(R.styleable.TitleTab_tabBottomLineBg, 0);
		View viewBottomLine = findViewById(R.id.viewBottomLine);
		mViewBottomLine = viewBottomLine;
		// A zero resource id means the theme gave no bottom line, so the line is hidden.
		if(resBottomLine == 0){
			viewBottomLine.setVisibility(View.GONE);
		}else{
			viewBottomLine.setVisibility(View.VISIBLE);
			viewBottomLine.setBackgroundResource(resBottomLine);
		}
		// The TypedArray is recycled only after the last attribute read.
		a.recycle();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_viewpager_no_title;
	}
	
	public void setTabIndicatorAnimator(TabIndicatorAnimator tabIndicatorAnimator){
		mTabIndicatorAnimator = tabIndicatorAnimator;
	}
	
	/**
	 * Per-tab indicator images override the default one. The map is created on first use, and a
	 * later call with the same tab id replaces the earlier image.
	 */
	public void setTabIndicatorResId(String tabId,int resId){
		if(mMapTabIdToIndicatorResId == null){
			mMapTabIdToIndicatorResId = new HashMap<String,Integer>();
		}
		mMapTabIdToIndicatorResId.put(tabId, resId);
	}
	
	/**
	 * Gives the tab row and the indicator container the same width, which matters because the
	 * indicator step is derived from the row's measured width.
	 */
	public void setTitleTabWidth(int width){
		WUtils.setViewLayoutParamsWidth(mTabWidget, width);
		WUtils.setViewLayoutParamsWidth(findViewById(R.id.viewIndicator), width);
		View viewTabBg = findViewById(R.id.viewTabBg);
		if(viewTabBg != null){
			viewTabBg.setPadding(0, 0, 0, 0);
		}
	}
	
	protected void onSetTitleBackground(Drawable drawable){
		View viewTabBg = findViewById(R.id.viewTabBg);
		if(viewTabBg != null){
			WUtils.setViewBackground(viewTabBg, drawable);
		}
	}

	@Override
	protected void initViewPager() {
		// With one page there is nothing to switch between, so the indicator and bottom line are
		// hidden. Only the titles already added by this point are enlarged to 20 sp.
		if(getPageCount() == 1){
			mImageViewIndicator.setVisibility(View.GONE);
			mViewBottomLine.setVisibility(View.GONE);
			for(TextView tv : mMapIdToTitleTextView.values()){
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
			}
		}else{
			mImageViewIndicator.setVisibility(View.VISIBLE);
		}
		super.initViewPager();
		((ViewPagerEx)mViewPager).setUseDisallowInterceptTouch(false);
	}
	
	@Override
	protected void onTabIntentAdded(String titleId, Intent intent) {
		super.onTabIntentAdded(titleId, intent);
		addTabWidget(titleId);
	}

	@Override
	public boolean onPreDraw() {
		if(mTabIndicatorAnimator == null){
			int count = getPageCount();
			if(count > 1){
				int width = mTabWidget.getMeasuredWidth();
				// Each tab gets an equal share of the measured row width: a row 720 pixels wide
				// with 3 pages gives a step of 240. With one page no animator is made, and this
				// check repeats on later frames.
				mTabIndicatorAnimator = new SimpleTabIndicatorAnimator(mImageViewIndicator, width / count);
				mTabIndicatorAnimator.startAnimation(getCurrentPos());
			}
		}
		// Returning true lets the frame draw.
		return true;
	}
	
	@Override
	protected void onInitTabIntent(String titleId, Intent intent) {
		super.onInitTabIntent(titleId, intent);
		// Set after the base initialisation, so it overwrites any hastitle value put there.
		intent.putExtra("hastitle", false);
	}
	
	public View addTextButtonInTitleRight(int textId,Activity activity){
		super.addTextButtonInTitleRight(textId);
		View view = WUtils.addTextButtonInRight(getBaseScreen(), textId, mTabTitle);
		manageTitleRightButton(view, activity);
		return view;
	}
	
	public void addTabWidget(String titleId){
		View view = SystemUtils.inflate(this, R.layout.viewpager_title_tab);
		TextView tv = (TextView)view.findViewById(R.id.tv);
		tv.setText(titleId);
		tv.setTextColor(mTabTextColor);
		view.setOnClickListener(this);
		// Zero width with weight 1 gives every tab an equal share of the row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
		mTabWidget.addView(view, lp);
		// Keyed by title text, so a duplicate title replaces the earlier map entry while both tab
		// views remain in the row.
		mMapIdToTitleTextView.put(titleId, tv);
	}
	
	public Activity getActivity(String titleId){
		return getActivity(indexOfPositionById(titleId));
	}
	
	public int indexOfPositionById(String titleId){
		// Returns -1 when no tab has that title.
		return mTitles.indexOf(titleId);
	}
	
	public View getTitleTabView(int position){
		return mTabWidget.getChildAt(position);
	}
	
	public TextView getTitleTextViewByIndex(int position){
		View view = getTitleTabView(position);
		if(view != null){
			return (TextView)view.findViewById(R.id.tv);
		}
		return null;
	}
	
	public TextView getTitleTextView(int textId){
		// Resolves the string resource and looks it up by text, so it finds a tab only if that
		// tab's title is exactly this string.
		return mMapIdToTitleTextView.get(getString(textId));
	}
	
	public String getCurrentTabId(){
		// Returns the tab id of the current page, taken from the titles list by position.
		return WUtils.getItem(getCurrentPos(), mTitles);
	}

	@Override
	public void onPageSelected(int position) {
		if(mTabIndicatorAnimator != null){
			mTabIndicatorAnimator.startAnimation(position);
		}
		super.onPageSelected(position);
		int count = mTabWidget.getChildCount();
		for(int i = 0;i < count;i++){
			View view = mTabWidget.getChildAt(i);
			if(i == position){
				view.setSelected(true);
			}else{
				view.setSelected(false);
			}
		}
		// Indicator images are switched only once some per-tab image has been set. Tabs without
		// one get the default taken from the theme.
		if(mMapTabIdToIndicatorResId != null){
			Integer drawable = mMapTabIdToIndicatorResId.get(getCurrentTabId());
			if(drawable == null){
				mImageViewIndicator.setImageResource(mTabIndicatorDefaultResId);
			}else{
				mImageViewIndicator.setImageResource(drawable);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(mViewPager != null){
			// Tab views are children of the row in page order, so a tab's child index is its page
			// index. Clicks on other views give -1 and are ignored, as is a click on the tab
			// already showing.
			int index = mTabWidget.indexOfChild(v);
			if(index >= 0 && mViewPager.getCurrentItem() != index){
				mViewPager.setCurrentItem(index);
			}
		}
	}
	
	@Override
	public boolean isDirectLoad() {
		return false;
	}
	
	/**
	 * Subclasses return false to leave out the back view added in onCreate.
	 */
	public boolean isAddBackView(){
		return true;
	}
}
