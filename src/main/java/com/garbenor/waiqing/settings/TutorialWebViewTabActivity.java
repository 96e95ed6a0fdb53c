/*
 * Shows a list of tutorial entries as swipeable pages, one embedded web page per SafetyDetail,
 * with a page indicator and previous/next buttons. The creator packs the list into a HashMap under
 * MAP_LIST, which receiveIntent reads back with getSerializableExtra before super.onCreate runs.
 * onCreate then injects the views, adds one WebViewActivity tab per entry and sets up the
 * indicator and pager. The buttons, horizontal swipes seen in dispatchTouchEvent and pager
 * callbacks all move the indicator to the current page.
 */
package com.garbenor.waiqing.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.activity.XViewPagerActivityGroup;
import com.garbenor.waiqing.view.ViewPagerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TutorialWebViewTabActivity extends XViewPagerActivityGroup{
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_INIT_PAGE = "page";
	public static final String	MAP_LIST = "list";
	public static final String	EXTRA_DETAIL_LIST = "detail_list";
	
	/**
	 * Filled once in receiveIntent; its size sets both the number of tabs and the indicator's page
	 * count.
	 */
	private List<SafetyDetail> mDetailList = new ArrayList<SafetyDetail>();
	private int mInitPage = 0;
	private String mTitle;
	
	/**
	 * Bound by FinalActivity.initInjectedView in onCreate, which routes clicks to onClick.
	 */
	@ViewInject(idString = "iv_previous", click = "onClick")
	ImageView mImageViewPrevious;
	
	@ViewInject(idString = "iv_next", click = "onClick")
	ImageView mImageViewNext;
	
	@ViewInject(idString = "indicator")
	TutorialPageIndicator mPageIndicator;
	
	@ViewInject(idString = "rl_container")
	RelativeLayout mRelativeLayoutContainer;
	
	@ViewInject(idString = "rl_indicator")
	RelativeLayout mRelativeLayoutIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the title and the entry list are set before base setup.
		receiveIntent();
		super.onCreate(savedInstanceState);
		// Injection comes before initView, which uses the indicator and its container.
		FinalActivity.initInjectedView(this);
		
		for(SafetyDetail k : mDetailList){
			addTab(k.title, createTab(k));
		}
		
		initView();
	}
	
	
	/**
	 * The page sets the indicator's starting position; a null or empty title hides the title bar
	 * in onInitAttribute.
	 */
	public static Intent createIntent(Activity act, List<SafetyDetail> list, int page, String title) {
		Intent intent = new Intent(act, TutorialWebViewTabActivity.class);
		HashMap<String, List<SafetyDetail>> lists = new HashMap<String, List<SafetyDetail>>();
		lists.put(MAP_LIST, list);
		intent.putExtra(EXTRA_DETAIL_LIST, lists);
		intent.putExtra(EXTRA_INIT_PAGE, page);
		intent.putExtra(EXTRA_TITLE, title);
		return intent;
	}
	
	private Intent createTab(SafetyDetail k){
		Intent intent = new Intent(this, WebViewActivity.class);
		// Each tab is a web view page showing the entry's content under its title.
		Bundle bundle = WebViewActivity.buildLaunchBundle(k.content, k.title, true, false);
		intent.putExtras(bundle);
		return intent;
	}

	private void receiveIntent() {
		@SuppressWarnings("unchecked")
		HashMap<String, List<SafetyDetail>> lists = (HashMap<String, List<SafetyDetail>>)getIntent().getSerializableExtra(EXTRA_DETAIL_LIST);
		// A missing extra or list leaves mDetailList empty, which gives zero tabs.
		if(lists != null){
			List<SafetyDetail> k = lists.get(MAP_LIST);
			if(k != null){
				mDetailList.addAll(k);
			}
		}
		mInitPage = this.getIntent().getIntExtra(EXTRA_INIT_PAGE, 0);
		mTitle = this.getIntent().getStringExtra(EXTRA_TITLE);
	};

	/**
	 * The touch-down position and the latest position, compared on release to detect a swipe.
	 */
	private float mFirstX;
	private float currentX;
	private float mFirstY;
	private float currentY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is tracked before normal dispatch, so a swipe is still seen when a child
		// view consumes it; onTouch's return value is ignored.
		onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	private boolean onTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mFirstX = event.getX();
			mFirstY = event.getY();
			currentX = mFirstX;
			currentY = mFirstY;

			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			currentX = event.getX();
			currentY = event.getY();
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A swipe needs more than 50 px of horizontal travel and less than 150 px of vertical
			// travel; e.g. down at x=300 and up at x=200 gives -100 and moves to the next page,
			// while a tap gives 0 and does nothing.
			if ((currentX - mFirstX) < -50 && Math.abs(currentY - mFirstY) < 150) {
				int current = mViewPager.getCurrentItem();
				// Bounded to the last page, as the previous-page branch is bounded to 0.
				if (current < getPageCount() - 1) {
					mPageIndicator.setPageCurrent(current + 1);
					mViewPager.setCurrentItem(current + 1);
				}
			} else if ((currentX - mFirstX) > 50 && Math.abs(currentY - mFirstY) < 150) {
				int current = mViewPager.getCurrentItem();
				if (current > 0) {
					mPageIndicator.setPageCurrent(current - 1);
					mViewPager.setCurrentItem(current - 1);
				}
			}
			return false;
		}
		return false;
	}

	private void initView() {
		initIndicator();
		initViewPager();
	}

	private void initIndicator() {
		mPageIndicator.setSelectColor(getResources().getColor(R.color.white));
		mPageIndicator.setNormalColor(getResources().getColor(R.color.white));

		mPageIndicator.setPageCount(mDetailList.size());
		mPageIndicator.setPageCurrent(mInitPage);
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baba) {
		super.onInitAttribute(baba);
		
		if(!TextUtils.isEmpty(mTitle)){
			baba.mHasTitle = true;
			baba.mTitleText = mTitle;
		}else {
			baba.mHasTitle = false;
		}
		baba.mActivityLayoutId = R.layout.setting_activity_viewpager_tutorial;
	}

	@Override
	protected void initViewPager() {
		// The indicator bar is hidden when there is only one page.
		if (getPageCount() == 1) {
			mRelativeLayoutIndicator.setVisibility(View.GONE);
		} else {
			mRelativeLayoutIndicator.setVisibility(View.VISIBLE);
		}
		super.initViewPager();
		((ViewPagerEx) mViewPager).setUseDisallowInterceptTouch(false);
	}

	@Override
	protected void onInitTabIntent(String tag, Intent intent) {
		super.onInitTabIntent(tag, intent);
		// Each tab activity gets hastitle=false in its launch intent.
		intent.putExtra("hastitle", false);
	}

	@Override
	protected String getActivityId(int position) {
		return String.valueOf(position);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Keeps the indicator in step with page changes made by the pager itself.
		mPageIndicator.setPageCurrent(position);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Both buttons move one page and stop at the first or last page.
		if (R.id.iv_previous == id) {
			int current = mViewPager.getCurrentItem();
			if (current > 0) {
				mPageIndicator.setPageCurrent(current - 1);
				mViewPager.setCurrentItem(current - 1);
			}
		} else if (R.id.iv_next == id) {
			int current = mViewPager.getCurrentItem();
			if (current < getPageCount() - 1) {
				mPageIndicator.setPageCurrent(current + 1);
				mViewPager.setCurrentItem(current + 1);
			}
		}
	}
	
	@Override
	public boolean isDirectLoad() {
		return true;
	}
}
