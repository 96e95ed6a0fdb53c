package com.garbenor.core;

/**
 * Receives the progress, in percent, that a running event reports.
 */
public interface OnEventProgressListener {
	/**
	 * Gets the event that reported and its progress in percent.
	 */
	public void onEventProgress(Event e,int progress);
}
