/*
 * Pager screen that retitles itself on each page change with the owner's name of that page and the
 * current function's name.
 */
package com.garbenor.waiqing.ui.workreport;

import android.content.Intent;

import com.garbenor.waiqing.activity.BaseUserSwitchViewPagerActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.work_report.R;

public class WorkReportViewPagerActivityGroup extends BaseUserSwitchViewPagerActivity{
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		
		Intent intent = getIntent(position);
		// Each page's intent carries a "name" extra, and the title is that name, the connector
		// string and the function name.
		mTextViewTitle.setText(intent.getStringExtra("name") + getString(R.string.de) + FunUtils.getFunName(this));
	}
}
