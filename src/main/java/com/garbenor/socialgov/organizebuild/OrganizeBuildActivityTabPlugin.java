/*
 * Main-screen tab plugin that supplies the organization-building tab, pairing BuildWorkActivity
 * with its title string and tab selector drawable for the given MainActivity.
 */
package com.garbenor.socialgov.organizebuild;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.organizebuild.activity.BuildWorkActivity;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;

public class OrganizeBuildActivityTabPlugin implements MainActivityTabPlugin{

	@Override
	public MainTabInfo onLoadTab(MainActivity activity) {
		return new MainTabInfo(BuildWorkActivity.class, activity.getString(R.string.organizebuild), R.drawable.selector_tab_organizebuild);
	}
}
