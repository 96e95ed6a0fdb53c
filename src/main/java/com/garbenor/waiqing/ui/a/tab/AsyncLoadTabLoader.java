/*
 * Loads a tab's data off the UI thread: a refresh schedules run on a background thread, run calls
 * getDatas there, then posts the list back to the UI thread as refresh data with no pagination.
 * Load-more does nothing.
 */
package com.garbenor.waiqing.ui.a.tab;

import com.garbenor.waiqing.WQApplication;

import java.util.List;

public abstract class AsyncLoadTabLoader extends TabLoadActivityPlugin.TabLoader implements Runnable {

	public AsyncLoadTabLoader(String tag) {
		super(tag);
	}

	@Override
	public void onRefreshData() {
		WQApplication.runOnBackground(this);
	}

	@Override
	public void onLoadMoreData() {
	}

	@Override
	public void run() {
		final List<?> datas = getDatas();
		WQApplication.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				setRefreshData(datas, null);
			}
		});
	}

	/**
	 * Called on the background thread.
	 */
	public abstract List<?> getDatas();

}
