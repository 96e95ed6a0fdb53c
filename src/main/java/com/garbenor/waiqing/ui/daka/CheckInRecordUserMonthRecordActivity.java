/*
 * Shows the same month table as its parent; only updateTitle differs, using the month-record title
 * string instead of the month-detail one.
 */
package com.garbenor.waiqing.ui.daka;

import com.garbenor.daka.R;
import com.garbenor.waiqing.utils.DateFormatUtils;

public class CheckInRecordUserMonthRecordActivity extends CheckInRecordUserMonthDetailActivity {

	@Override
	public void updateTitle() {
		mTextViewTitle.setText(getString(R.string.daka_user_month_record_title,
				getIntent().getStringExtra("name"),
				DateFormatUtils.format(mChooseDateBar.getChooseTime() / 1000,
						DateFormatUtils.getYM())));
	}
}
