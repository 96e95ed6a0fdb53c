package com.garbenor.waiqing.activity.fun;

import android.os.Bundle;

/**
 * The parent that holds a filter screen (an ActivityGroup or the sliding filter screen).
 */
public interface FindActivityParent {

	/**
	 * The bundle holds parameters passed to the filter screen.
	 */
	public void showFindActivity(Bundle bundle);

	public void findFinish();

	/**
	 * Merges data the filter items loaded.
	 */
	public void addCache(Bundle bundle);
}
