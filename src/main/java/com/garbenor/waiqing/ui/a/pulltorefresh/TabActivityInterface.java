/*
 * Lets plugins ask the hosting activity which tab is currently selected.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

public interface TabActivityInterface {

	public Tab getCurrentTab();
}
