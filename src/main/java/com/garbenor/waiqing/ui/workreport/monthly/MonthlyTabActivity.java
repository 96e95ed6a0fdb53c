package com.garbenor.waiqing.ui.workreport.monthly;

import com.garbenor.waiqing.ui.workreport.BaseTabActivity;

/**
 * Entry of the monthly report: one's own list or the organisation view by look range, with comment,
 * fill and statistics buttons at the bottom.
 */
public class MonthlyTabActivity extends BaseTabActivity{

	@Override
	protected String getType() {
		// Monthly report type "3". Daily is "1" and weekly is "2".
		return "3";
	}
}
