package com.garbenor.waiqing;

import com.garbenor.core.module.AppBaseListener;

/**
 * Manager told when the phone shuts down (called by WQApplication on the shutdown broadcast).
 */
public interface BootShutdownPlugin extends AppBaseListener{
	/**
	 * Runs from the ACTION_SHUTDOWN receiver, on the main thread.
	 */
	public void onBootShutdown();
}
