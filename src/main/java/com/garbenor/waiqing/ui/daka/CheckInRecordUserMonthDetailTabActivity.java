/*
 * Pages through several users' month details, and every page runs
 * CheckInRecordUserMonthDetailActivity whatever its id.
 */
package com.garbenor.waiqing.ui.daka;

import android.os.Bundle;

import com.garbenor.daka.R;
import com.garbenor.waiqing.activity.BaseUserSwitchViewPagerActivity;
import com.garbenor.waiqing.utils.DateFormatUtils;

public class CheckInRecordUserMonthDetailTabActivity extends BaseUserSwitchViewPagerActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Class<?> getSubActivityClass(String id) {
		return CheckInRecordUserMonthDetailActivity.class;
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		mTextViewTitle.setText(getString(R.string.daka_user_month_detail_title,
				getIntent(position).getStringExtra("name"), DateFormatUtils.format(
						getIntent().getLongExtra("time", 0),
						DateFormatUtils.getYM())));
	}
	
}
