package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.ActivityBasePlugin;

/**
 * Asks the screen to check again whether it is empty after the data changed.
 */
public interface EmptyCheckExecutePlugin extends ActivityBasePlugin{
	/**
	 * Call this after the data changes, so the empty check runs again.
	 */
	public void requestCheckEmptyData();
}
