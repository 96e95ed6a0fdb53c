package com.garbenor.core;

/**
 * Stops the work behind an event when the event is cancelled.
 */
public interface EventCanceller {
	/**
	 * Called from cancel(), or from setCanceller when the event is already cancelled, on that
	 * caller's thread.
	 */
	public void cancelEvent(Event e);
}
