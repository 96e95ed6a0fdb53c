/*
 * Supplies the main screen with a tab that opens BianMinActivity, labelled with the
 * bianmin_service string and drawn with the selector_tab_bianmin drawable.
 */
package com.garbenor.socialgov.bianmin;

import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;

public class BianMinActivityTabPlugin implements MainActivityTabPlugin{

	@Override
	public MainTabInfo onLoadTab(MainActivity activity) {
		return new MainTabInfo(BianMinActivity.class, 
				activity.getString(R.string.bianmin_service),
				R.drawable.selector_tab_bianmin);
	}

}
