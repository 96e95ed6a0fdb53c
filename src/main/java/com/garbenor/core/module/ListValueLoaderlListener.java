/*
 * Listener pair with one no-argument call to resume a loader and one to pause it.
 */
package com.garbenor.core.module;

public interface ListValueLoaderlListener extends AppBaseListener{
	public void onResumeLoader();
	public void onPauseLoader();
}
