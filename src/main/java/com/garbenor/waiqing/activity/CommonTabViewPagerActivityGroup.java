/*
 * Builds a tabbed pager screen: a row of title tabs above a view pager, with an indicator under
 * the selected tab. After super.onCreate, onInitTabStyle looks up views from the
 * common_tab_viewpager layout set in onInitAttribute. Each tab intent added through the parent
 * appends a weighted title view and records its TextView under its title, and titles also act as
 * tab ids through mTitles. Unless an animator was set earlier, the indicator animator is built at
 * a pre-draw once the tab row has been measured. Selecting a page then moves the indicator, marks
 * the matching tab as selected and can swap the indicator image by tab id.
 */
package com.garbenor.waiqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

public class CommonTabViewPagerActivityGroup extends XViewPagerActivityGroup implements ViewTreeObserver.OnPreDrawListener{
	
	protected View mTabtitle;
	protected LinearLayout mTabWidget;
	protected ColorStateList mTabTextColor;
	protected ImageView mImageViewIndicator;
	protected View mViewBottomLine;
	
	protected HashMap<String, TextView> mMapIdToTitleTextView = new HashMap<String, TextView>();
	
	private HashMap<String, Integer> mMapTabIdToIndicatorResId;
	
	private int mTabIndicatorDefaultResId;
	
	private TabIndicatorAnimator mTabIndicatorAnimator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitTabStyle();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.common_tab_viewpager;
	}
	
	/**
	 * The indicator gets no image. It is filled with the colour the tab text uses in the selected
	 * state (0 if there is none), with a minimum width of 36 dp and a height of 2 dp. The pre-draw
	 * listener registered here is what creates the default animator.
	 */
	protected void onInitTabStyle(){
		mTabtitle = (FrameLayout) findViewById(R.id.tab);
		mTabtitle.setBackgroundColor(Color.WHITE);
		mTabWidget = (LinearLayout) findViewById(R.id.viewTab);
		mTabWidget.getViewTreeObserver().addOnPreDrawListener(this);
		mTabTextColor = getResources().getColorStateList(R.color.common_tab_selectcolor);
		mImageViewIndicator = (ImageView) findViewById(R.id.ivIndicator);
		mViewBottomLine = findViewById(R.id.viewBottomLine);
		mImageViewIndicator.setImageResource(0);
		mImageViewIndicator.setBackgroundColor(mTabTextColor.getColorForState(new int[]{android.R.attr.state_selected}, 0));
		mImageViewIndicator.setMinimumWidth(WUtils.dipToPixel(36));
		WUtils.setViewLayoutParamsHeight(mImageViewIndicator, WUtils.dipToPixel(2));
	}
	
	public void setTabIndicatorAnimator(TabIndicatorAnimator animator){
		mTabIndicatorAnimator = animator;
	}
	
	/**
	 * The map is created on first use, and while it stays null onPageSelected leaves the indicator
	 * image alone. A later call for the same tab id replaces the earlier resource.
	 */
	public void setTabIndicatorResId(String tabId,int resId){
		if (mMapTabIdToIndicatorResId == null) {
			mMapTabIdToIndicatorResId = new HashMap<String, Integer>();
		}
		mMapTabIdToIndicatorResId.put(tabId, resId);
	}
	
	/**
	 * 设置tab的宽度，要在onPreDraw之前调用才有用
	 */
	public void setTitleTabWidth(int width){
		WUtils.setViewLayoutParamsWidth(mTabWidget, width);
		WUtils.setViewLayoutParamsWidth(findViewById(R.id.viewIndicator), width);
		View view = findViewById(R.id.viewTabBg);
		if (view != null) {
			view.setPadding(0, 0, 0, 0);
		}
	}
	
	@Override
	protected void initViewPager() {
		// With a single page the tab row is hidden, and any title texts already created are
		// enlarged to 20 sp.
		if (getPageCount() == 1) {
			mTabtitle.setVisibility(View.GONE);
			for (TextView tv : mMapIdToTitleTextView.values()) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
			}
		}else{
			mTabtitle.setVisibility(View.VISIBLE);
		}
		super.initViewPager();
		((ViewPagerEx)mViewPager).setUseDisallowInterceptTouch(false);
	}
	
	@Override
	public boolean isDirectLoad() {
		return true;
	}
	
	@Override
	protected void onTabIntentAdded(String title, Intent tabIntent) {
		super.onTabIntentAdded(title, tabIntent);
		addTabWidget(title);
	}

	@Override
	public boolean onPreDraw() {
		// This runs on every pre-draw but builds the default animator only once. With one page the
		// field stays null, so later pre-draws try again. Each tab slot is the measured row width
		// divided by the page count; for example, 900 px over 3 pages gives 300 px. Returning true
		// lets every draw go ahead.
		if (mTabIndicatorAnimator == null) {
			int pageCount = getPageCount();
			if (pageCount > 1) {
				mTabIndicatorAnimator = new SimpleTabIndicatorAnimator(mImageViewIndicator, mTabWidget.getMeasuredWidth() / pageCount);
				mTabIndicatorAnimator.startAnimation(getCurrentPos());
			}
		}
		return true;
	}
	
	@Override
	protected void onInitTabIntent(String title, Intent intent) {
		super.onInitTabIntent(title, intent);
		// Each embedded page's intent carries hastitle set to false.
		intent.putExtra("hastitle", false);
	}

	/**
	 * Zero width with weight 1 makes all tabs share the row evenly. Clicks go to this activity's
	 * onClick, which maps the tab's child index to a page. A repeated title overwrites its map
	 * entry, so a lookup by title returns the last such tab.
	 */
	public void addTabWidget(String title){
		View convertView = SystemUtils.inflate(this, R.layout.common_viewpager_title_tab);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(title);
		tv.setTextColor(mTabTextColor);
		convertView.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
		mTabWidget.addView(convertView, params);
		mMapIdToTitleTextView.put(title, tv);
	}
	
	public Activity getActivity(String id){
		// Ids are tab titles, so an unknown id gives an index of -1, which is then passed to
		// getActivity(int).
		return getActivity(indexOfPositionById(id));
	}
	
	public int indexOfPositionById(String id){
		return mTitles.indexOf(id);
	}
	
	public View getTitleTabView(int position){
		return mTabWidget.getChildAt(position);
	}
	
	public TextView getTitleTextViewByIndex(int position){
		View parent = getTitleTabView(position);
		if (parent != null) {
			return (TextView) parent.findViewById(R.id.tv);
		}
		return null;
	}
	
	public TextView getTitleTextView(int resId){
		// The lookup uses the resource's text, so it only finds a tab whose title equals that
		// string.
		return mMapIdToTitleTextView.get(getString(resId));
	}
	
	@Override
	public void onPageSelected(int position) {
		// The animator can still be null before the first pre-draw, or when there is only one
		// page.
		if (mTabIndicatorAnimator != null) {
			mTabIndicatorAnimator.startAnimation(position);
		}
		super.onPageSelected(position);
		int count = mTabWidget.getChildCount();
		for (int i=0;i<count;i++) {
			View child = mTabWidget.getChildAt(i);
			if (i == position) {
				child.setSelected(true);
			}else {
				child.setSelected(false);
			}
		}
		// Once any per-tab resource is registered, tabs without an entry show
		// mTabIndicatorDefaultResId. Nothing here assigns that field, so it stays 0 and clears the
		// image.
		if (mMapTabIdToIndicatorResId != null) {
			Integer resId = mMapTabIdToIndicatorResId.get(getCurrentTabId());
			if (resId == null) {
				mImageViewIndicator.setImageResource(mTabIndicatorDefaultResId);
			}else {
				mImageViewIndicator.setImageResource(resId);
			}
			
		}
	}
	
	public String getCurrentTabId(){
		return WUtils.getItem(getCurrentPos(), mTitles);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (mViewPager != null) {
			// indexOfChild returns -1 for views outside the tab row, such as clicks handled by
			// super, so those leave the pager alone. The page changes only when it differs from
			// the current one.
			int index = mTabWidget.indexOfChild(v);
			if (index >= 0) {
				if (mViewPager.getCurrentItem() != index) {
					mViewPager.setCurrentItem(index);
				}
			}
		}
	}

	public boolean isAddBackView() {
		return true;
	}
}
