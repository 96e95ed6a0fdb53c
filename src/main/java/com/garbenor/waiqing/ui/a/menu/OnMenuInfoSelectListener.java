/*
 * Callback handed the MenuInfo chosen from a menu.
 */
package com.garbenor.waiqing.ui.a.menu;

public interface OnMenuInfoSelectListener {

	void onMenuInfoSelected(MenuInfo info);
	
}
