package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.ActivityBasePlugin;

/**
 * Whether the screen's own data is empty; it cannot be submitted while empty.
 */
public interface EmptyCheckDataPlugin extends ActivityBasePlugin{
	/**
	 * True when empty; the screen then does not submit.
	 */
	public boolean onCheckDataEmpty();
}
