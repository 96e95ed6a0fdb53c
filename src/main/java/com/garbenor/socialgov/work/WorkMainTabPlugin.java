package com.garbenor.socialgov.work;

import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;

/**
 * The main screen's "基层工作" tab, showing {@link BaseWorkActivity}.
 */
public class WorkMainTabPlugin implements MainActivityTabPlugin{
	
	/**
	 * Sent when a function changes the configuration of an icon (e.g. its unread count); the work
	 * bench then rebuilds the icons.
	 */
	public static final String Event_InfoItemConfigChanged = "WorkMainTabPlugin.Event_InfoItemConfigChanged";

	@Override
	public MainTabInfo onLoadTab(MainActivity activity) {
		// The tab label is the same string as the work bench title.
		return new MainTabInfo(BaseWorkActivity.class, BaseWorkActivity.Title, R.drawable.selector_tab_stats);
	}
}
