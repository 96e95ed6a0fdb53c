package org.jivesoftware.smack.sm;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes named daemon threads, so executors of a connection never keep the process alive.
 */
public class SmackExecutorThreadFactory implements ThreadFactory {

	private final String mName;
	private final AtomicInteger mCount = new AtomicInteger();

	public SmackExecutorThreadFactory(String name) {
		mName = name;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, "Smack " + mName + " (" + mCount.incrementAndGet() + ")");
		thread.setDaemon(true);
		return thread;
	}
}
