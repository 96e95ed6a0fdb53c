package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.core.ActivityBasePlugin;

/**
 * Tells plugins that conditions may have changed when the filter screen closes.
 */
public interface NotifyConditionChangedPlugin extends ActivityBasePlugin{

	/**
	 * Called after the filter screen closes, even when nothing changed.
	 */
	public void onNotifyConditionChanged();
}
