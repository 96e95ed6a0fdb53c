/*
 * Shows one child activity per page of a ViewPager, with tabs added through addTab into the
 * parallel title and intent lists. initViewPager binds the pager and a fresh XYPagerAdapter, then
 * selects the page named by the host's "page" extra or page 0. onPageSelected starts the selected
 * page's child lazily via initCurrentPageView, hides the soft keyboard and shows only the
 * title-right button of the current child. The adapter's per-position container cache
 * (mMapPosToView) is shared by initCurrentPageView, removePageViews and the adapter itself. Back
 * presses, title-right clicks and activity results go to the current child.
 */
package com.garbenor.waiqing.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.ViewPagerEx;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class XViewPagerActivityGroup extends XActivityGroup implements ViewPager.OnPageChangeListener{

	/**
	 * mIntents and mTitles are parallel: index i of each describes page i, and mIntents.size() is
	 * the page count the adapter reports.
	 */
	protected List<Intent> mIntents = new ArrayList<Intent>();
	protected List<String> mTitles = new ArrayList<String>();
	/**
	 * Maps a child activity's hashCode to that child's title-right button; created on first
	 * registration.
	 */
	private SparseArray<View> mMapActivityIdToTitleRightView;
	
	protected ViewPager mViewPager;
	protected XYPagerAdapter mAdapter;
	
	public XViewPagerActivityGroup() {
		super(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected final void addTab(int titleId,Class<?> activityClass){
		addTab(getString(titleId), activityClass);
	}
	
	protected final void addTab(String title,Class<?> activityClass){
		addTab(title, new Intent(this, activityClass));
	}
	
	protected final void addTab(int titleId,Intent intent){
		addTab(getString(titleId), intent);
	}
	
	/**
	 * The title is stored first, then onInitTabIntent merges the host's extras into the intent
	 * before it is stored, so the onTabIntentAdded hook sees the final intent.
	 */
	protected final void addTab(String title,Intent intent){
		mTitles.add(title);
		onInitTabIntent(title, intent);
		mIntents.add(intent);
		onTabIntentAdded(title, intent);
	}
	
	protected void onTabIntentAdded(String title,Intent intent){
	}
	
	/**
	 * A child registering while its page is not current gets its button hidden at once;
	 * onPageSelected later shows it when its page becomes current.
	 */
	public void manageTitleRightButton(View rightButton,Activity activity){
		if(mMapActivityIdToTitleRightView == null){
			mMapActivityIdToTitleRightView = new SparseArray<View>();
		}
		mMapActivityIdToTitleRightView.put(activity.hashCode(), rightButton);
		Activity headerActivity = getCurrentActivity();
		if(headerActivity != activity){
			rightButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Host extras are copied only for keys the tab intent lacks. For example, host {a:1,b:2} and
	 * tab {b:9} give a tab intent of {a:1,b:9}. "page" is then dropped so the host's page choice
	 * is not passed on to children.
	 */
	protected void onInitTabIntent(String title,Intent intent){
		Intent headerIntent = getIntent();
		if(headerIntent != null){
			Bundle headerExtras = headerIntent.getExtras();
			if(headerExtras != null){
				Bundle bundle = new Bundle(headerExtras);
				for(String key : headerExtras.keySet()){
					if(intent.hasExtra(key)){
						bundle.remove(key);
					}
				}
				intent.putExtras(bundle);
			}
		}
		intent.removeExtra("page");
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);

		Activity activity = getCurrentActivity();
		if (activity != null) {
			try {
				// The child's handler is called only if SystemUtils.getMethod returns one; any
				// exception from lookup or invoke is printed and swallowed.
				Method method = SystemUtils.getMethod(activity.getClass(), "onTitleRightButtonClicked", View.class);
				if(method != null){
					method.invoke(activity, v);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	protected Intent getIntent(int pos){
		return mIntents.get(pos);
	}
	
	/**
	 * TextUtils.equals treats two nulls as equal, so a null action matches the first intent
	 * without an action; no match gives -1.
	 */
	public int indexOfIntentByAction(String action){
		int pos = 0;
		for(Intent it : mIntents){
			if(TextUtils.equals(action, it.getAction())){
				return pos;
			}
			++pos;
		}
		return -1;
	}
	
	public Activity getActivity(int page){
		// An out-of-range page, including -1 from getCurrentPos before the pager exists, yields
		// null instead of throwing.
		if(page >= 0 && page < mIntents.size()){
			return getLocalActivityManager().getActivity(getActivityId(page));
		}
		return null;
	}
	
	public int getPageCount(){
		return mIntents.size();
	}
	
	@Override
	public Activity getCurrentActivity(){
		return getActivity(getCurrentPos());
	}
	
	public int getCurrentPos(){
		if(mViewPager == null){
			return -1;
		}
		return mViewPager.getCurrentItem();
	}
	
	protected String getActivityId(int position){
		return WUtils.getActivityId(getIntent(position),false);
	}
	
	/**
	 * Also runs again from onGetAuthSuccess; only the first call looks up the pager, disables
	 * swiping and registers the listener.
	 */
	protected void initViewPager(){
		if(mViewPager == null){
			
			mViewPager = (ViewPager)findViewById(R.id.vp);
			setCanScroll(false);
			mViewPager.setOnPageChangeListener(this);
		}
		// On a rebuild, the old adapter's containers are emptied, except in direct-load mode.
		if(mAdapter != null && !isDirectLoad()){
			for(int i = 0 ; i < mAdapter.mMapPosToView.size() ; ++i){
				removePageViews(mAdapter.mMapPosToView.keyAt(i));
			}
		}
		mAdapter = new XYPagerAdapter();
		mViewPager.setAdapter(mAdapter);
		
		onViewPagerInited();
		
		// For example, page=2 with three tabs jumps straight to item 2. Page 0, a missing extra or
		// an out-of-range value calls onPageSelected(0) directly so that the first page still gets
		// started.
		int page = getIntent().getIntExtra("page", 0);
		if(page > 0 && mIntents.size() > page){
			mViewPager.setCurrentItem(page, false);
		}else{
			onPageSelected(0);
		}
	}
	
	protected void onViewPagerInited(){}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		initCurrentPageView();
		
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		
		//只显示当前页面的标题右侧按钮
		if(mMapActivityIdToTitleRightView != null){
			Activity currentActivity = getCurrentActivity();
			if(currentActivity != null){
				int size = mMapActivityIdToTitleRightView.size();
				// Buttons are matched by hashCode; if the current child registered none, every
				// button ends up hidden.
				int currentId = currentActivity.hashCode();
				for(int pos = 0 ; pos < size ; ++pos){
					int activityId = mMapActivityIdToTitleRightView.keyAt(pos);
					if(currentId == activityId){
						mMapActivityIdToTitleRightView.get(activityId).setVisibility(View.VISIBLE);
					}else{
						mMapActivityIdToTitleRightView.get(activityId).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	public void initCurrentPageView(){
		int page = mViewPager.getCurrentItem();
		LocalActivityManager localActivityManager = getLocalActivityManager();
		// A child is started only if LocalActivityManager has none under this page's id.
		Activity activity = localActivityManager.getActivity(getActivityId(page));
		if(activity == null){
			Intent it = getIntent(page);
			View v = startChildActivity(getActivityId(page),it);
			ViewGroup vg = (ViewGroup)mAdapter.mMapPosToView.get(page);
			// The new view is added only to a container that exists and is still empty. If the
			// adapter has not built the container yet, getView attaches the child's decor view
			// later.
			if(vg != null && vg.getChildCount() == 0){
				vg.addView(v);
			}
		}
	}
	
	/**
	 * Each child except the current page's is destroyed through WUtils.destroy and its container
	 * cleared.
	 */
	protected void removeAllActivityExcludeCurrentPage(){
		int count = getPageCount();
		int pos = getCurrentPos();
		for(int i = 0 ; i < count ; ++i){
			if(i != pos){
				WUtils.destroy(XViewPagerActivityGroup.this, getActivityId(i));
				removePageViews(i);
			}
		}
	}
	
	public void replaceActivity(String title,Intent intent){
		// Only the first tab with this title is replaced; an unknown title does nothing.
		// initCurrentPageView starts only the current page, so a replaced background page starts
		// when it is next selected.
		int index = mTitles.indexOf(title);
		if(index >= 0){
			WUtils.destroy(this, getActivityId(index));
			removePageViews(index);
			onInitTabIntent(title, intent);
			mIntents.set(index, intent);
			
			initCurrentPageView();
		}
	}
	
	public void removePageViews(int position){
		ViewGroup viewGroup = (ViewGroup)mAdapter.mMapPosToView.get(position);
		if(viewGroup != null){
			viewGroup.removeAllViews();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		final Activity childActivity = getActivity(getCurrentPos());
		if(childActivity != null){
			try {
				// getDeclaredMethod finds only a method declared on the child's own class, not an
				// inherited one; a missing method is caught and printed.
				Method method = childActivity.getClass().getDeclaredMethod("onActivityResult", int.class,int.class,Intent.class);
				method.setAccessible(true);
				method.invoke(childActivity, requestCode,resultCode,data);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onGetAuthSuccess(int from) {
		super.onGetAuthSuccess(from);
		initViewPager();
	}
	
	/**
	 * The pager found under R.id.vp must be a ViewPagerEx, or this cast throws.
	 */
	protected void setCanScroll(boolean can){
		if(mViewPager != null){
			((ViewPagerEx)mViewPager).setCanScroll(can);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes to the current child when one exists, else to the default handling.
		if(mViewPager != null){
			Activity activity = getActivity(mViewPager.getCurrentItem());
			if(activity == null){
				super.onBackPressed();
			}else{
				activity.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Subclasses return true to have getView start children directly; initViewPager then also
	 * skips clearing old containers.
	 */
	public boolean isDirectLoad(){
		return false;
	}
	
	/**
	 * Views are cached per position and never evicted: destroyItem only hides them, and
	 * instantiateItem reuses and re-shows them, so each child view stays attached.
	 */
	protected class XYPagerAdapter extends PagerAdapter{
		private SparseArray<View> mMapPosToView = new SparseArray<View>();
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mMapPosToView.get(position).setVisibility(View.GONE);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mMapPosToView.get(position);
			if(v == null){
				v = getView(position);
				mMapPosToView.put(position, v);
				
				// A view that already has a parent is cached but not added again.
				if(v.getParent() == null){
					container.addView(v);
				}
			}
			v.setVisibility(View.VISIBLE);
			return v;
		}

		@Override
		public int getCount() {
			return mIntents.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles.get(position);
		}
		
		/**
		 * In direct-load mode the child is started now and its view returned. Otherwise an empty
		 * FrameLayout is returned, filled with the child's decor view only if that child already
		 * runs and is detached.
		 */
		protected View getView(int position){
			if(isDirectLoad()){
				Intent it = getIntent(position);
				return startChildActivity(getActivityId(position),it);
			}else{
				FrameLayout fl = new FrameLayout(XViewPagerActivityGroup.this);

				Activity activity = getLocalActivityManager().getActivity(getActivityId(position));
				if(activity != null && activity.getWindow().getDecorView().getParent() == null){
					fl.addView(activity.getWindow().getDecorView());
				}
				return fl;
			}
		}
	}
}
