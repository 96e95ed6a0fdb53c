/*
 * Activity plugin callback that receives the Tab that has been switched to.
 */
package com.garbenor.waiqing.ui.a.pulltorefresh;

import com.garbenor.core.ActivityBasePlugin;

public interface TabChangePlugin extends ActivityBasePlugin {

	void onTabChanged(Tab tab);
}
