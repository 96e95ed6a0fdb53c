/*
 * Contract for a tab plugin of an activity: it adds, removes and selects tabs by index and exposes
 * their names and views.
 */
package com.garbenor.tab;

import android.view.View;

import com.garbenor.core.ActivityBasePlugin;

public interface TabPlugin extends ActivityBasePlugin {
	public CharSequence getTab(int index);
	public int getCurrentTab();
	public View getTabView(int index);
	public void removeTab(int index);
	public void onTabSelected(int index);
	public void removeAll();
	public View addTab(String tabName);
}
