/*
 * Lets a custom row view ask the offline screen to redraw the row for a URL.
 */
package com.garbenor.waiqing.ui.offline;

public abstract class OfflineActivityCallback {

	public abstract void requestUpdateUI(String url);
	
}
