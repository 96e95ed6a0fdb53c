package com.garbenor.waiqing.ui.a.tabbutton;

import com.garbenor.core.ActivityBasePlugin;

/**
 * Plugins are asked in turn when a bottom button is tapped; true means it was handled.
 */
public interface TabButtonClickActivityPlugin extends ActivityBasePlugin{

	/**
	 * Return true to keep later plugins from seeing the click.
	 */
	public boolean onTabButtonClicked(TabButtonAdapter adapter,TabButtonAdapter.TabButtonInfo info);
}
