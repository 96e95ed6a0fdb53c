package com.garbenor.waiqing.activity.fun;

import android.os.Bundle;

/**
 * Opens the filter screen; the result goes to the FindReceiver. When receiver is null the
 * implementation finds the receiver on the screen.
 */
public interface FindActivityShower2 {

	public void showFindActivity(FindReceiver fr,Bundle bundle);

	/**
	 * No receiver given; the implementation finds it on the screen.
	 */
	public void showFindActivity(Bundle bundle);
}
