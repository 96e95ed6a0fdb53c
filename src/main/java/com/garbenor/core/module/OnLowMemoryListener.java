/*
 * Listener with a single no-argument callback, onLowMemory, for low-memory notifications.
 */
package com.garbenor.core.module;

public interface OnLowMemoryListener extends AppBaseListener{
	public void onLowMemory();
}
