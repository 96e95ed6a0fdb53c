/*
 * Adds the case centre as a main-screen tab that opens CaseCentreActivity, with the case_centre
 * title and the more-tab icon selector.
 */
package com.garbenor.waiqing.xunfang.casex;

import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;
import com.garbenor.waiqing_xunfang.R;

public class CaseCentreMainTapPlugin implements MainActivityTabPlugin{

	@Override
	public MainTabInfo onLoadTab(MainActivity activity) {
		return new MainTabInfo(CaseCentreActivity.class, activity.getString(R.string.case_centre), R.drawable.xunfang_selector_tab_icon_more, 0);
	}
	
}
