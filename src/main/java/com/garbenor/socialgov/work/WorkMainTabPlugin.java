package com.garbenor.socialgov.work;

import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;

/**
 * 主界面 "基层工作" 页签，内容为 {@link BaseWorkActivity}。
 */
public class WorkMainTabPlugin implements MainActivityTabPlugin{
	
	/**
	 * 功能改了某个图标的配置（如未读数）时发出，工作台收到后重建图标。
	 */
	public static final String Event_InfoItemConfigChanged = "WorkMainTabPlugin.Event_InfoItemConfigChanged";

	@Override
	public MainTabInfo onLoadTab(MainActivity activity) {
		return new MainTabInfo(BaseWorkActivity.class, BaseWorkActivity.Title, R.drawable.selector_tab_stats);
	}
}
