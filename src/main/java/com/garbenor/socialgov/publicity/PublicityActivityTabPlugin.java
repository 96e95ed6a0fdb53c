/*
 * Supplies the main screen's publicity tab, which pairs PublicityWorkActivity with the localized
 * "publicity" label and a selector icon.
 */
package com.garbenor.socialgov.publicity;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.publicity.activity.PublicityWorkActivity;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;

public class PublicityActivityTabPlugin implements MainActivityTabPlugin{

	@Override
	public MainTabInfo onLoadTab(MainActivity activity) {
		return new MainTabInfo(PublicityWorkActivity.class, activity.getString(R.string.publicity), R.drawable.selector_tab_publicity);
	}

}
