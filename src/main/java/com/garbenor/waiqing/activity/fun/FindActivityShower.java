package com.garbenor.waiqing.activity.fun;

import android.os.Bundle;

/**
 * Opens the filter screen (the old way, with no receiver named).
 */
public interface FindActivityShower {
	/**
	 * Which screen gets the result is left to the implementation.
	 */
	public void showFindActivity(Bundle bundle);
}
