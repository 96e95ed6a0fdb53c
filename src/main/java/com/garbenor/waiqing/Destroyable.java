package com.garbenor.waiqing;

/**
 * Tells the registered listeners when it is destroyed.
 */
public interface Destroyable {
	public void addDestroyListener(DestroyListener l);
}
