/*
 * Hosts the today-detail and month-summary check-in screens as two tabs of a title-tab pager; the
 * tabs are added before initViewPager builds the pager.
 */
package com.garbenor.waiqing.ui.daka;

import android.os.Bundle;

import com.garbenor.daka.R;
import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;

public class CheckInRecordTabActivity extends TitleTabViewPagerActivityGroup{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This call comes before super.onCreate.
		createSlidingActivityHelper(savedInstanceState);
		
		super.onCreate(savedInstanceState);
		
		addTab(R.string.daka_today_detail, CheckInRecordTodayDetailListActivity.class);
		addTab(R.string.daka_month_summary, CheckInRecordMonthSummaryListActivity.class);
		
		initViewPager();
	}

	@Override
	public boolean isDirectLoad() {
		return false;
	}
}
