/*
 * Called by SimpleTabAdapter after each real tab change, once the selection state is updated.
 */
package com.garbenor.waiqing.ui.a.tab;

import com.garbenor.core.ActivityBasePlugin;

public interface TabChangePlugin extends ActivityBasePlugin{

	public void onTabChanged(SimpleTabAdapter tabAdapter);
}
