/*
 * Moves a tab indicator to the given tab index, as SimpleTabIndicatorAnimator does.
 */
package com.garbenor.waiqing.ui.a.tab;

public interface TabIndicatorAnimator {

	public void startAnimation(int tab);
}
