package org.jivesoftware.smack.sm;

import com.garbenor.core.XThreadFactory;

/**
 * The app's thread factory with "Smack" before the name: named daemon threads, so executors of a
 * connection never keep the process alive.
 */
public class SmackExecutorThreadFactory extends XThreadFactory {

	public SmackExecutorThreadFactory(String name) {
		// With the name SMXMPPConnection passes, threads are called "Smack Async (n)".
		super("Smack " + name);
	}
}
