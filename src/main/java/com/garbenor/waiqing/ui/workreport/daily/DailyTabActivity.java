package com.garbenor.waiqing.ui.workreport.daily;

import com.garbenor.waiqing.ui.workreport.BaseTabActivity;

/**
 * Entry of the daily report: one's own list or the organisation view by look range, with comment,
 * fill and statistics buttons at the bottom.
 */
public class DailyTabActivity extends BaseTabActivity{

	@Override
	protected String getType() {
		// Daily report type "1". Weekly is "2" and monthly is "3".
		return "1";
	}
}
