/*
 * Callbacks that let a view show the time menu and bind its plugin.
 */
package com.garbenor.waiqing.ui.a.menu;

public interface TimeMenuShower {
	
	public void onShowTimeMenu();
	
	public void onAttachTimeMenuActivityPlugin(TimeMenuActivityPlugin plugin);
}
