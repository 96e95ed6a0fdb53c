package com.garbenor.waiqing.ui.workreport.weekly;

import com.garbenor.waiqing.ui.workreport.BaseTabActivity;

/**
 * Entry of the weekly report: one's own list or the organisation view by look range, with comment,
 * fill and statistics buttons at the bottom.
 */
public class WeeklyTabActivity extends BaseTabActivity{

	@Override
	protected String getType() {
		// Weekly report type "2". Daily is "1" and monthly is "3".
		return "2";
	}
}
