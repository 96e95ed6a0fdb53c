/*
 * Supplies one main tab; null or no activity class adds none.
 */
package com.garbenor.waiqing.activity.main;

import com.garbenor.core.module.AppBaseListener;

public interface MainActivityTabPlugin extends AppBaseListener{
	
	public MainTabInfo onLoadTab(MainActivity activity);

}
