/*
 * Reorders the main tab list in place; MainActivity uses only the first registered one.
 */
package com.garbenor.waiqing.activity.main;

import com.garbenor.core.module.AppBaseListener;

import java.util.List;

public interface MainActivitySortPlugin extends AppBaseListener{

	void onSortMainTab(List<MainTabInfo> list);
}
